/*
 * Picking a font runs in a fixed order: changeFont runs first, then dismiss, whose onDismiss calls
 * fontSheetClosed. Closing the sheet any other way reaches only fontSheetClosed.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalreTec.PhotextTextOnPhotos.adapter.FontListAdapter;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;

/**
 * Lists the bundled fonts; a tap hands its asset path to the parent EditFrag. Every dismissal tells
 * the parent, so the edit dialog can come back.
 */
public class FontsBottomSheet extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView rvFonts = new RecyclerView(getActivity());
        rvFonts.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFonts.setAdapter(new FontListAdapter(getActivity(), new ICallBack() {
            @Override
            public void onComplete(Object object) {
                // The instanceof check means the sheet only closes, and does nothing else, when it
                // is not hosted inside an EditFrag.
                if (getParentFragment() instanceof EditFrag)
                    ((EditFrag) getParentFragment()).changeFont((String) object);
                dismiss();
            }
        }));
        return rvFonts;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This also runs when the sheet is cancelled by back press or swipe, so the parent hears
        // of every close.
        if (getParentFragment() instanceof EditFrag)
            ((EditFrag) getParentFragment()).fontSheetClosed();
    }
}
