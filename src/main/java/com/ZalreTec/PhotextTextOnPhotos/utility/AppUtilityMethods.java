package com.ZalreTec.PhotextTextOnPhotos.utility;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtilityMethods {
    private static AppUtilityMethods instance;

    public static AppUtilityMethods getInstance() {
        if (instance == null)
            instance = new AppUtilityMethods();
        return instance;
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int dipToPixels(Context context, int dip) {
        return Math.round(dip * getDisplayMatrics(context).density);
    }

    /**
     * Text sizes come back in pixels; this turns them into the scaled units they were set in.
     */
    public int pixelsToDip(Context context, float pixels) {
        return Math.round(pixels / getDisplayMatrics(context).scaledDensity);
    }
}
