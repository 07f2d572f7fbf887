/*
 * Common base of MainActivity and SubActivity. It opens SubActivity with a fragment class name and
 * an argument bundle, either plainly or for a result, and it starts the crop screen on an image
 * file with a new cache file as the output.
 */
package com.ZalreTec.PhotextTextOnPhotos.baseclass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ZalreTec.PhotextTextOnPhotos.ui.SubActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;

public class BaseActivity extends AppCompatActivity {

    /**
     * Opens SubActivity showing the named fragment with these arguments.
     */
    public void launchSubActivity(String fragmentClass, Bundle args) {
        startActivity(subActivityIntent(fragmentClass, args));
    }

    /**
     * The result comes back to this activity's onActivityResult under requestCode.
     */
    public void launchSubActivityForResult(String fragmentClass, Bundle args, int requestCode) {
        startActivityForResult(subActivityIntent(fragmentClass, args), requestCode);
    }

    /**
     * SubActivity.onCreate reads both extras under these same keys to build the fragment.
     */
    private Intent subActivityIntent(String fragmentClass, Bundle args) {
        return new Intent(this, SubActivity.class)
                .putExtra(SubActivity.FRAGMENT, fragmentClass)
                .putExtra(SubActivity.ARGS, args);
    }

    /**
     * Opens the crop screen on the file; the result comes to the activity as Crop.REQUEST_CROP.
     */
    public void cropImage(Activity activity, String path) {
        try {
            // Each call makes a new empty file with a unique name in the cache directory, for the
            // crop screen to write into.
            File output = File.createTempFile("crop", ".jpg", getCacheDir());
            Crop.of(Uri.fromFile(new File(path)), Uri.fromFile(output)).start(activity);
        } catch (IOException e) {
            // If the file can't be made, the crop screen is not opened and no result arrives.
            e.printStackTrace();
        }
    }

    public void showInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }
}
