/*
 * Builds the fragment named in its intent, with the given arguments, in activity_main's container.
 * The named class must be a Fragment with a public no-argument constructor.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.baseclass.BaseActivity;

/**
 * Shows the one fragment that BaseActivity.launchSubActivity names, with its arguments.
 */
public class SubActivity extends BaseActivity {
    public static final String FRAGMENT = "fragment", ARGS = "args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager brings the fragment back, so it is added only on
        // first creation.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT), getIntent().getBundleExtra(ARGS)))
                    .commit();
    }
}
