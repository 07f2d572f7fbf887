/*
 * Hosts the single EditFrag and gets pictures for it. checkPermission asks for the needed
 * permissions, open starts the camera or the gallery, and onActivityResult turns each answer into
 * a file path. Camera and gallery paths go to editFrag.goToFilter, while filter and crop results
 * go to editFrag.setImage. The permission request codes double as the activity request codes,
 * which lets onRequestPermissionsResult pass its code straight to open.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.baseclass.BaseActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends BaseActivity {
    static final int REQUEST_CAMERA = 101, REQUEST_GALLERY = 102, REQUEST_FILTER = 103;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            EDIT_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private EditFrag editFrag;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores EditFrag itself, so it is only looked up
        // here; adding it again would put a second one in the container.
        if (savedInstanceState == null) {
            editFrag = new EditFrag();
            getSupportFragmentManager().beginTransaction().add(R.id.container, editFrag).commit();
        } else
            editFrag = (EditFrag) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * "CAMERA" asks for the camera and storage, "EDIT" for storage; once granted it opens the camera
     * or the gallery.
     */
    public void checkPermission(String type) {
        boolean camera = "CAMERA".equals(type);
        String[] permissions = camera ? CAMERA_PERMISSIONS : EDIT_PERMISSIONS;
        // One missing permission is enough to request the whole set again.
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, camera ? REQUEST_CAMERA : REQUEST_GALLERY);
                return;
            }
        open(camera ? REQUEST_CAMERA : REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, and like a denial it opens nothing.
        if (grantResults.length == 0)
            return;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return;
        open(requestCode);
    }

    private void open(int requestCode) {
        if (requestCode == REQUEST_CAMERA) {
            try {
                // The photo is written to this file, which is kept in a field because the result
                // intent carries no path.
                cameraFile = File.createTempFile("camera", ".jpg", getFilesDir());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The authority must match a FileProvider declared for this package, and the write
            // grant lets the camera app fill the file.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here with nothing changed.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CAMERA)
            editFrag.goToFilter(cameraFile.getPath());
        else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The picked content URI need not be a file, so its bytes are copied into a cache file
            // and that file's path is used.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                File file = File.createTempFile("picked", ".jpg", getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                }
                editFrag.goToFilter(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_FILTER)
            editFrag.setImage(data.getStringExtra(FilterFrag.PATH));
        else if (requestCode == Crop.REQUEST_CROP)
            editFrag.setImage(Crop.getOutput(data).getPath());
    }

    /**
     * Top of the fragment container in window coordinates.
     */
    public int getParentViewTopPosition() {
        int[] location = new int[2];
        findViewById(R.id.container).getLocationInWindow(location);
        // Index 1 holds the y coordinate.
        return location[1];
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity by itself; EditFrag decides
        // what happens.
        editFrag.onBackPressed();
    }
}
