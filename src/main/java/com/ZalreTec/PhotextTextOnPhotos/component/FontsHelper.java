package com.ZalreTec.PhotextTextOnPhotos.component;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asset paths of the bundled fonts; the first is the default for new texts.
 */
public class FontsHelper {
    public static ArrayList<String> fonts = new ArrayList<>(Arrays.asList(
            "fonts/DejaVuSans.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansMono.ttf",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSerif-Italic.ttf"));
}
