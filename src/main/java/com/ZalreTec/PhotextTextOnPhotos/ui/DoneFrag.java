/*
 * Shows the image at the path passed through getBundle, in an ImageView made in code and filled by
 * Glide.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the picture that was just saved.
 */
public class DoneFrag extends Fragment {

    /**
     * Arguments must come from here, because onCreateView reads the same "path" key and fails
     * without arguments.
     */
    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView ivMain = new ImageView(getActivity());
        Glide.with(this).load(getArguments().getString("path")).into(ivMain);
        return ivMain;
    }
}
