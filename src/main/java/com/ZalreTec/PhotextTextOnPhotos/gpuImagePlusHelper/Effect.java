/*
 * Pairs each filter's name and thumbnail drawable with a ColorMatrix, and makes a filtered copy of
 * a bitmap by drawing it through that matrix. EFFECTS fixes the list and its order.
 */
package com.ZalreTec.PhotextTextOnPhotos.gpuImagePlusHelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.ZalreTec.PhotextTextOnPhotos.R;

/**
 * A filter of the filter screen: its name, its thumbnail and the colour matrix that does it.
 */
public class Effect {
    /**
     * In each five-number row, the first four numbers weigh R, G, B and A and the fifth adds an
     * offset. Invert therefore maps red 200 to -200 + 255 = 55 and leaves alpha as it is; results
     * outside 0..255 are clamped.
     */
    public static final Effect[] EFFECTS = {
            new Effect("Original", R.drawable.effect_original, new ColorMatrix()),
            new Effect("Grey", R.drawable.effect_grey, saturation(0)),
            new Effect("Vivid", R.drawable.effect_vivid, saturation(2)),
            new Effect("Sepia", R.drawable.effect_sepia, new ColorMatrix(new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0})),
            new Effect("Invert", R.drawable.effect_invert, new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0}))};

    public final String name;
    public final int preRes;
    private final ColorMatrix colorMatrix;

    public Effect(String name, int preRes, ColorMatrix colorMatrix) {
        this.name = name;
        this.preRes = preRes;
        this.colorMatrix = colorMatrix;
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /**
     * A new bitmap: the given one drawn through this effect's colour matrix.
     */
    public Bitmap apply(Bitmap source) {
        // The source bitmap is never changed, and even Original yields a new copy of the same
        // size.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
