/*
 * Checks StyleBottomSheet on a text "Hello" coloured 0xFF336699. The sheet opens on its first tab
 * with the text's channels on the colour bars. Changes go to the preview copy textSelected and
 * reach the real text only through fabDone, while Back leaves the text as it was.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.component.CustomTextView;
import com.ZalreTec.PhotextTextOnPhotos.utility.ImageUtility;

import org.junit.Before;
import org.junit.Test;

public class StyleTest extends AppTest {
    CustomTextView text;

    @Before
    public void setUp() throws Exception {
        startWithPicture();
        // addText leaves the tools popup for this text showing, and openStyle uses it.
        text = addText("Hello");
        text.setTextColor(0xFF336699);
    }

    StyleBottomSheet openStyle() {
        // The style entry sits in the tools popup that addText left showing.
        popup().getContentView().findViewById(R.id.tvStyle).performClick();
        idle();
        // The sheet is found by its class-name tag in the editor's child fragment manager.
        return (StyleBottomSheet) editFrag.getChildFragmentManager().findFragmentByTag(StyleBottomSheet.class.getName());
    }

    static void move(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress reports fromUser as false, so the listener is called again with true, as a
        // drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void doneGivesTheTextTheStrokeAndShadowOfThePreview() {
        StyleBottomSheet sheet = openStyle();
        assertEquals(0, sheet.tabLayout.getSelectedTabPosition());
        assertEquals("Hello", sheet.textSelected.getText());
        // 0xFF336699 splits onto the bars as red 0x33, green 0x66, blue 0x99 and alpha 0xFF.
        assertEquals(0x33, sheet.sbRed.getProgress());
        assertEquals(0x66, sheet.sbGreen.getProgress());
        assertEquals(0x99, sheet.sbBlue.getProgress());
        assertEquals(0xFF, sheet.sbAlpha.getProgress());

        sheet.tabLayout.getTabAt(1).select();
        // The third swatch on the stroke tab gives 0xFFF44336.
        sheet.rvColors.getChildAt(2).performClick();
        idle();
        move(sheet.sbStrokeWidth, 6);
        assertEquals(0xFFF44336, sheet.textSelected.textProperties.strokeColor);
        // The real text keeps its white stroke until Done.
        assertEquals(Color.WHITE, text.textProperties.strokeColor);
        sheet.tabLayout.getTabAt(2).select();
        // A bar value of 35 must give a shadow offset of 10, and the label must show "10".
        move(sheet.sbShadowX, 35);
        assertEquals("10", sheet.tvShadowX.getText().toString());
        assertEquals(10, sheet.textSelected.textProperties.shadowX);

        sheet.fabDone.performClick();
        idle();
        // Done copies the stroke and shadow, leaves the colour as it was set, and applies shadowX
        // as the view's shadow dx.
        assertEquals(0xFFF44336, text.textProperties.strokeColor);
        assertEquals(6, text.textProperties.strokeWidth);
        assertEquals(10, text.textProperties.shadowX);
        assertEquals(0xFF336699, text.textProperties.color);
        assertEquals(10f, text.getShadowDx(), 0.01);
        Bitmap drawn = ImageUtility.getInstance().loadBitmapFromView(text);
        boolean stroke = false;
        // Searches the drawn text for a strongly red, low-green pixel, which is the 0xFFF44336
        // stroke.
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                stroke |= Color.red(drawn.getPixel(x, y)) > 200 && Color.green(drawn.getPixel(x, y)) < 100;
        assertTrue(stroke);
    }

    @Test
    public void backLeavesTheTextAsItWas() {
        StyleBottomSheet sheet = openStyle();
        move(sheet.sbRed, 200);
        // Moving the red bar to 200 changes only the preview's red channel.
        assertEquals(Color.argb(255, 200, 0x66, 0x99), sheet.textSelected.textProperties.color);
        sheet.tabLayout.getTabAt(3).select();
        // On tab 3, the fifth swatch sets the background colour 0xFFFFEB3B.
        sheet.rvColors.getChildAt(4).performClick();
        idle();
        assertEquals(0xFFFFEB3B, sheet.textSelected.textProperties.colorBg);

        // Back is a text button inside the sheet's dialog window.
        find(sheet.getDialog().getWindow().getDecorView(), "Back").performClick();
        idle();
        // After Back, both the colour and the background must be unchanged.
        assertEquals(0xFF336699, text.textProperties.color);
        assertEquals(Color.TRANSPARENT, text.textProperties.colorBg);
    }
}
