package com.ZalreTec.PhotextTextOnPhotos.component;

import com.ZalreTec.PhotextTextOnPhotos.R;

/**
 * Drawables offered as plain images to write on.
 */
public class DataHelper {
    public static int[] images = {R.drawable.plain_white, R.drawable.plain_black, R.drawable.plain_blue,
            R.drawable.plain_yellow, R.drawable.plain_pink, R.drawable.plain_green};
}
