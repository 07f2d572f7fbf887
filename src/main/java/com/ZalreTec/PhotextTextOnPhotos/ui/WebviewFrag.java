/*
 * Shows a web page as the fragment's whole view: getBundle stores the address under "url", and
 * onCreateView builds a WebView and loads that address.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the page at the given address.
 */
public class WebviewFrag extends Fragment {

    /**
     * The result must be set as the fragment's arguments before it is shown, because onCreateView
     * reads the same "url" key from them.
     */
    public static Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The WebView is created in code, so no layout file is used.
        WebView webView = new WebView(getActivity());
        // getArguments is null if no arguments were set, so this line needs getBundle's result in
        // place first.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
