/*
 * Loads, captures, saves and registers bitmaps through one shared, lazily created instance that
 * holds no other state. checkExifAndManageRotation decodes a photo downsampled and turned upright,
 * and loadBitmapFromView renders a laid-out view into a new bitmap. For a save, getOutputMediaFile
 * picks an unused time-stamped name in the public pictures folder, saveBitmapToPath writes JPEG
 * data there and returns the path or null, and updateGallery asks the media scanner to index that
 * path.
 */
package com.ZalreTec.PhotextTextOnPhotos.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.ZalreTec.PhotextTextOnPhotos.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtility {
    private static ImageUtility instance;

    /**
     * Created on the first call and reused after that.
     */
    public static ImageUtility getInstance() {
        if (instance == null)
            instance = new ImageUtility();
        return instance;
    }

    /**
     * Decodes the file scaled down by a power of two until it fits maxWidth x maxHeight, then turns it
     * upright as its EXIF orientation says. Null when the file is no picture.
     */
    public Bitmap checkExifAndManageRotation(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the stored size into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until both scaled sides fit. For 80x40 with a 30x30 limit, 1
        // gives 80 wide, 2 gives 40, and 4 gives 20x10, so it stops at 4. The check uses the
        // stored, unrotated size.
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // This is where a file that is not a picture ends.
        if (bitmap == null)
            return null;
        int degrees;
        try {
            // A missing tag counts as normal. Only the three plain rotations below give a nonzero
            // angle, so mirrored or transposed values leave the bitmap as it is.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // If the EXIF data can't be read, the decoded bitmap is kept unrotated.
            degrees = 0;
        }
        if (degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Turning by 90 or 270 swaps the sides, so the 20x10 sample above comes back 10x20. Filter
        // true smooths the resampled pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The unturned copy is freed here because only the turned one is returned.
        bitmap.recycle();
        return rotated;
    }

    public Bitmap loadBitmapFromView(View view) {
        // A view that has not been laid out has zero size, and createBitmap would throw on a zero
        // side, so null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view and its children in its own coordinates, at its current size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A new file, named by the time, in the pictures folder under the app's name.
     */
    public File getOutputMediaFile(Context context, String extension) {
        // The pictures folder plus the app name string; SaveTest expects this folder to be named
        // "Photext".
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        // The result is ignored. If the folder can't be made, the file is still returned, and a
        // later saveBitmapToPath to it gives null.
        dir.mkdirs();
        // The time stamp has one-second resolution, so saves within the same second share this
        // stem.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, name + extension);
        // A taken name gets _1, then _2 and so on before the extension.
        for (int i = 1; file.exists(); i++)
            file = new File(dir, name + "_" + i + extension);
        // Only a name is chosen here; no file is created.
        return file;
    }

    public String saveBitmapToPath(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 95. compress returning false, or an IOException such as a missing folder,
            // gives null, so callers test for null and don't catch anything.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out) ? path : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void updateGallery(Context context, String path) {
        // The mime types and the callback are null; the scan runs asynchronously and nothing is
        // told when it ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
