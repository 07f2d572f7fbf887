/*
 * Offers the drawables as a two-column grid. On a tap it decodes the chosen drawable, writes it to
 * a new cache file and hands that path to the parent EditFrag's setImage.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalreTec.PhotextTextOnPhotos.adapter.ImagesAdapter;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;
import com.ZalreTec.PhotextTextOnPhotos.utility.ImageUtility;

import java.io.File;
import java.io.IOException;

/**
 * A two-column grid of plain images; a tap writes that image to a file and makes it the parent
 * EditFrag's picture.
 */
public class PlainImagesBottomSheet extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView rvImages = new RecyclerView(getActivity());
        rvImages.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvImages.setAdapter(new ImagesAdapter(getActivity(), new ICallBack() {
            @Override
            public void onComplete(Object object) {
                try {
                    // The adapter passes the drawable's resource id as an Integer, and each tap
                    // gets its own uniquely named file.
                    File file = File.createTempFile("plain", ".jpg", getActivity().getCacheDir());
                    String path = ImageUtility.getInstance().saveBitmapToPath(
                            BitmapFactory.decodeResource(getResources(), (Integer) object), file.getPath());
                    // A null path means the write failed, and the picture then stays as it was;
                    // nothing happens either when the parent is not an EditFrag.
                    if (path != null && getParentFragment() instanceof EditFrag)
                        ((EditFrag) getParentFragment()).setImage(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The sheet closes in every case, including when the file can't be made.
                dismiss();
            }
        }));
        return rvImages;
    }
}
