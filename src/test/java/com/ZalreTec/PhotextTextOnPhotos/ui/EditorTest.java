/*
 * Checks the routes of the editor's main menu. Albums and the camera should each hand a file path
 * to FilterFrag inside SubActivity, while a refusal or a cancel should launch nothing. A plain
 * image should fill the picture, and Reset should clear it. The tests also pin the aspect-ratio
 * fit of the frame, a picture delivered before the first layout, and the double back press that
 * exits. setUp starts a fresh MainActivity for each test.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ZalreTec.PhotextTextOnPhotos.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class EditorTest extends AppTest {
    /**
     * The decor view, the root used to find menu rows by their text.
     */
    View screen;

    @Before
    public void setUp() {
        start();
        screen = activity.getWindow().getDecorView();
    }

    /** Taps the empty picture, which opens the main menu, then the row with this text. */
    void menu(String row) {
        // With no picture set, a click on ivMain is expected to open the menu.
        editFrag.ivMain.performClick();
        idle();
        tap(screen, row);
    }

    String filterPath() {
        // Consumes the next launch, checks that it names FilterFrag for SubActivity, and returns
        // the path it carries.
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilterFrag.class.getName(), filter.getStringExtra(SubActivity.FRAGMENT));
        return filter.getBundleExtra(SubActivity.ARGS).getString(FilterFrag.PATH);
    }

    @Test
    public void albumsHandAPickedCopyToTheFilterScreen() throws Exception {
        // Permissions are granted first, so the menu goes straight to the picker and does not ask
        // for them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu("Albums");
        String picked = jpeg(40, 30, 0xFF0000FF);
        // The picker is answered with a file Uri; answer returns the launched picker intent, whose
        // action must be ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked)))).getAction());
        String copy = filterPath();
        // The filter must get a copy at a new path with the same bytes, not the picked file
        // itself.
        assertNotEquals(picked, copy);
        assertArrayEquals(Files.readAllBytes(Paths.get(picked)), Files.readAllBytes(Paths.get(copy)));
    }

    @Test
    public void cameraHandsItsFileToTheFilterScreen() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu("Take photo");
        // peek leaves the launch queued, so the answer call further down still consumes it.
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = Files.readAllBytes(Paths.get(jpeg(40, 30, 0xFF00FF00)));
        // Writes the photo to the Uri the camera intent names in EXTRA_OUTPUT, as a camera app
        // would.
        try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        answer(Activity.RESULT_OK, null);
        assertArrayEquals(photo, Files.readAllBytes(Paths.get(filterPath())));
    }

    @Test
    public void refusedOrCancelledOpensNothing() {
        menu("Take photo");
        // Without permission, the menu asks for it first; Robolectric records the request as a
        // launch with ACTION_REQUEST_PERMISSIONS, and this line consumes it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // After the denial, no further launch may exist.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A granted storage result is expected to open the picker; cancelling it must not lead on
        // to the filter.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        answer(Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void plainImageSetsThePictureAndResetClearsIt() throws Exception {
        menu("Plain image");
        // The plain-image sheet is found by its class-name tag, and its view is the grid.
        RecyclerView grid = (RecyclerView) editFrag.getChildFragmentManager()
                .findFragmentByTag(PlainImagesBottomSheet.class.getName()).getView();
        // The third tile, whose colour is checked below.
        grid.getChildAt(2).performClick();
        idle();
        assertEquals(View.VISIBLE, editFrag.ivSave.getVisibility());
        waitFor(() -> editFrag.ivMain.getDrawable() != null);
        // The ints are compared as doubles, so the packed ARGB values may differ by up to
        // 0x0A0A0A. For example, red off by 10 passes when green and blue match.
        assertEquals(0xFF1565C0, draw(editFrag.ivMain.getDrawable()).getPixel(5, 5), 0x0A0A0A);
        // The dialog shown last during loading must be closed once the picture is in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A plain child view lets the test see Reset clear textsCont.
        editFrag.textsCont.addView(new View(activity));
        // boom opens the menu directly, because a picture is now shown.
        editFrag.bmb.boom();
        tap(screen, "Reset");
        assertEquals(0, editFrag.textsCont.getChildCount());
        assertEquals(View.GONE, editFrag.ivSave.getVisibility());
        assertNull(editFrag.ivMain.getDrawable());
    }

    @Test
    public void thePictureFitsTheFrameByItsAspectRatio() {
        // 4000x3000 in a 1080x1500 frame is bound by width: 1080 x 3/4 = 810. 1000x2000 is bound
        // by height: 1500 / 2 = 750 wide.
        assertEquals(new Point(1080, 810), editFrag.getWidthHeight(new Point(4000, 3000), new Point(1080, 1500)));
        assertEquals(new Point(750, 1500), editFrag.getWidthHeight(new Point(1000, 2000), new Point(1080, 1500)));
    }

    @Test
    public void aPictureHandedBackBeforeTheFirstLayoutFitsOnceLaidOut() throws Exception {
        // As after a recreation: the filter's answer comes between start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        // A filter-style answer with a 300x200 picture arrives while the views are not yet laid
        // out.
        controller.get().onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra(FilterFrag.PATH, jpeg(300, 200, 0xFFFFFFFF)));
        controller.resume().visible();
        idle();
        View frame = ((EditFrag) controller.get().getSupportFragmentManager().findFragmentById(R.id.container)).flMain;
        // Once laid out, the frame must keep the picture's 3:2 ratio; for example, 1080 wide gives
        // 720 high.
        assertEquals(frame.getWidth() * 2 / 3, frame.getHeight());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Two seconds pass, so the next back press starts over with a new warning, and only the
        // press straight after it finishes.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
