/*
 * Lets the user pick one colour effect for a picture and returns the result. The picture is loaded
 * once into originalBitmap. Each tap on an effect builds a new bitmap from that original on a
 * worker thread and posts it back to be shown as shownBitmap. tvDone writes shownBitmap to the
 * temp path and finishes the activity with that path as the result.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.adapter.FilterAdapter;
import com.ZalreTec.PhotextTextOnPhotos.gpuImagePlusHelper.Effect;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;
import com.ZalreTec.PhotextTextOnPhotos.utility.ImageUtility;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the picked picture with the effects under it. A tap applies one off the main thread with the
 * indicator shown; done writes the shown picture to tempPath and hands that path back.
 */
public class FilterFrag extends Fragment {
    public static final String PATH = "path", TEMP_PATH = "tempPath";
    /**
     * The handler uses the looper of the thread that creates the fragment. The worker posts its
     * result through it, so the views are touched only on that thread.
     */
    private final Handler handler = new Handler();
    private ImageView ivMain;
    private AVLoadingIndicatorView progress;
    private Bitmap originalBitmap, shownBitmap;

    public static Bundle getBundle(String path, String tempPath) {
        Bundle bundle = new Bundle();
        bundle.putString(PATH, path);
        bundle.putString(TEMP_PATH, tempPath);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivMain = view.findViewById(R.id.ivMain);
        progress = view.findViewById(R.id.progress);
        originalBitmap = ImageUtility.getInstance().checkExifAndManageRotation(getArguments().getString(PATH), 2000, 2000);
        shownBitmap = originalBitmap;
        ivMain.setImageBitmap(shownBitmap);
        RecyclerView rvFilters = view.findViewById(R.id.rvFilters);
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFilters.setAdapter(new FilterAdapter(getActivity(), progress, Effect.EFFECTS, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                applyEffect((Effect) object);
            }
        }));
        view.findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDone();
            }
        });
    }

    private void applyEffect(final Effect effect) {
        // The indicator is shown before the work starts, and onDone checks it to refuse saving
        // while an effect is still being made.
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Effects always start from the original, so they never stack: picking Grey and
                // then Sepia shows Sepia of the original.
                final Bitmap result = effect.apply(originalBitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // shownBitmap changes only here, on the handler's thread, so onDone saves
                        // what is on screen.
                        shownBitmap = result;
                        ivMain.setImageBitmap(result);
                        progress.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    private void onDone() {
        if (progress.getVisibility() == View.VISIBLE)
            return;
        String tempPath = getArguments().getString(TEMP_PATH);
        // A null return means the save failed; the screen then stays open and nothing is returned.
        if (ImageUtility.getInstance().saveBitmapToPath(shownBitmap, tempPath) == null)
            return;
        // The path goes back under PATH, the key that MainActivity reads for REQUEST_FILTER.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(PATH, tempPath));
        getActivity().finish();
    }
}
