/*
 * Covers saving and the image helpers, with the editor already holding a white 300x200 picture.
 * Save must write a frame-sized JPEG carrying its text to Pictures/Photext, have it scanned, and
 * open DoneFrag showing it. Add image must pass through the picker and the filter to a half-scale
 * overlay. ImageUtility must turn pictures by EXIF, downsample them, and return null for failed
 * writes and unsized views.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.utility.ImageUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

public class SaveTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        startWithPicture();
    }

    @Test
    public void saveWritesThePictureWithItsTextAndShowsIt() throws Exception {
        addText("Hello");
        editFrag.ivSave.performClick();
        // Save is expected to start DoneFrag without waiting for a result.
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFrag.class.getName(), done.getStringExtra(SubActivity.FRAGMENT));
        // DoneFrag receives the saved file in its "path" argument.
        String path = done.getBundleExtra(SubActivity.ARGS).getString("path");
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photext"),
                new File(path).getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved size equals flMain's size, so the capture is of the frame, not of the source
        // picture.
        assertEquals(editFrag.flMain.getWidth(), saved.getWidth());
        assertEquals(editFrag.flMain.getHeight(), saved.getHeight());
        // Counts pixels with red below 80 across the middle row; on the white picture, any such
        // pixel shows the text was drawn in.
        int dark = 0;
        for (int x = 0; x < saved.getWidth(); x++)
            dark += Color.red(saved.getPixel(x, saved.getHeight() / 2)) < 80 ? 1 : 0;
        assertTrue(dark > 0);

        // The done screen's fragment view is an ImageView, and it must load the saved picture.
        ImageView shown = (ImageView) run(SubActivity.class, done).getSupportFragmentManager().findFragmentById(R.id.container).getView();
        waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void addImagePutsASecondPictureOverTheFirstAtHalfSize() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editFrag.bmbTools.performClick();
        tap(activity.getWindow().getDecorView(), "Add image");
        // The first answer goes to the album picker, the second to the filter screen; the overlay
        // uses the filter's path.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(jpeg(50, 50, 0xFF0000FF)))));
        answer(Activity.RESULT_OK, new Intent().putExtra(FilterFrag.PATH, jpeg(50, 50, 0xFF00FF00)));
        assertEquals(1, editFrag.textsCont.getChildCount());
        ImageView overlay = (ImageView) editFrag.textsCont.getChildAt(0);
        assertNotNull(overlay.getDrawable());
        // Overlays are expected to start at half scale.
        assertEquals(0.5f, overlay.getScaleX(), 0.001);
        assertEquals(View.VISIBLE, editFrag.ivSave.getVisibility());
    }

    @Test
    public void picturesComeBackUprightAndScaledDownAndFailedWritesGiveNull() throws Exception {
        String path = jpeg(80, 40, 0xFFFF0000);
        ExifInterface exif = new ExifInterface(path);
        // Tagged as rotate-90, so the sides swap when the picture is read back.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = ImageUtility.getInstance().checkExifAndManageRotation(path, 2000, 2000);
        assertEquals(40, upright.getWidth());
        assertEquals(80, upright.getHeight());
        // With a 30x30 limit, 80x40 halves twice to 20x10 and then turns to 10x20.
        Bitmap small = ImageUtility.getInstance().checkExifAndManageRotation(path, 30, 30);
        assertEquals(10, small.getWidth());
        assertEquals(20, small.getHeight());

        // The folder does not exist, so opening the stream throws and null comes back.
        assertNull(ImageUtility.getInstance().saveBitmapToPath(upright, "/no/such/folder/x.jpg"));
        // A new View has never been laid out, so its size is zero.
        assertNull(ImageUtility.getInstance().loadBitmapFromView(new View(activity)));
    }
}
