/*
 * Covers text editing on the white 300x200 picture. This includes the add dialog with its
 * alignment toggle and trimming, the round trip to the font sheet and back to the dialog, and the
 * tools popup for text, font, size, tilt and remove. It also covers dragging and tap-to-toggle on
 * a text, and pinch, rotate and double-tap on an image overlay. pinch and fingers build
 * two-pointer events, with the first finger held at (100, 100).
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.component.CustomTextView;
import com.ZalreTec.PhotextTextOnPhotos.component.FontsHelper;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

public class TextTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        startWithPicture();
    }

    void pickFont(int index) {
        // The fonts sheet is found by its class-name tag, and its view is the list.
        RecyclerView fonts = (RecyclerView) editFrag.getChildFragmentManager()
                .findFragmentByTag(FontsBottomSheet.class.getName()).getView();
        fonts.getChildAt(index).performClick();
        idle();
    }

    @Test
    public void typedTextGoesOnThePictureAndBlankTextIsIgnored() {
        openAddText();
        Button align = dialog().findViewById(R.id.btnAlign);
        assertEquals("Align left", align.getText().toString());
        align.performClick();
        assertEquals("Align center", align.getText().toString());
        // Four clicks from left end on center, as after the first one, so the alignment cycles
        // through three states.
        align.performClick();
        align.performClick();
        align.performClick();
        // Leading and trailing spaces must be trimmed away.
        type("  Hello  ");
        CustomTextView text = (CustomTextView) editFrag.textsCont.getChildAt(0);
        assertEquals("Hello", text.getText());
        assertEquals(CustomTextView.AlignmentText.ALIGN_CENTER, text.alignmentText);
        // With no font chosen, the first font in the list is used.
        assertEquals(FontsHelper.fonts.get(0), text.textProperties.font);
        assertTrue(popup().isShowing());

        // Blank text must add no child.
        addText("   ");
        assertEquals(1, editFrag.textsCont.getChildCount());
    }

    @Test
    public void fontButtonComesBackToTheDialogWithTheFont() {
        openAddText();
        AlertDialog dialog = dialog();
        // The neutral button hides the dialog and opens the font sheet.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        pickFont(1);
        assertTrue(dialog.isShowing());
        // The chosen font is held on the edit field's tag until the text is submitted.
        assertEquals(FontsHelper.fonts.get(1), dialog.findViewById(R.id.editText).getTag());
        type("Serif");
        assertEquals(FontsHelper.fonts.get(1), ((CustomTextView) editFrag.textsCont.getChildAt(0)).textProperties.font);
    }

    @Test
    public void toolsEditTextFontSizeTiltAndRemove() {
        CustomTextView text = addText("Hello");
        View tools = popup().getContentView();
        SeekBar seek = tools.findViewById(R.id.sbSeek);
        tools.findViewById(R.id.tvSize).performClick();
        // The size bar starts at 20.
        assertEquals(20, seek.getProgress());
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 50, true);
        // Progress 50 must set a size of 60 scaled units, which is 60 x scaledDensity in pixels.
        assertEquals(60 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        tools.findViewById(R.id.tvTilt).performClick();
        assertEquals(180, seek.getProgress());
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 270, true);
        // Progress 270 must turn the text 90 degrees, 90 past the starting 180.
        assertEquals(90, text.getRotation(), 0.01);

        tools.findViewById(R.id.tvText).performClick();
        idle();
        assertEquals("Hello", ((EditText) dialog().findViewById(R.id.editText)).getText().toString());
        type("Bye");
        // Editing replaces the text in place and adds no child.
        assertEquals(1, editFrag.textsCont.getChildCount());
        assertEquals("Bye", text.getText());

        tools.findViewById(R.id.tvFont).performClick();
        idle();
        pickFont(2);
        assertEquals(FontsHelper.fonts.get(2), text.textProperties.font);

        tools.findViewById(R.id.tvRemove).performClick();
        assertEquals(0, editFrag.textsCont.getChildCount());
    }

    @Test
    public void dragMovesATextAndATapTogglesItsTools() {
        CustomTextView text = addText("Hello");
        popup().dismiss();
        // The text starts wherever addText placed it, and a finger move of (50, 30) must shift it
        // by the same amount.
        float x = text.getTranslationX(), y = text.getTranslationY();
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 60, 40);
        touch(text, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(x + 50, text.getTranslationX(), 0.01);
        assertEquals(y + 30, text.getTranslationY(), 0.01);

        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(popup().isShowing());
        // The popup's content view is tagged with the text it edits.
        assertSame(text, popup().getContentView().getTag());
        // The clock moves on by a second before the second tap, which must hide the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(popup().isShowing());
    }

    @Test
    public void pinchScalesAnOverlayWithinItsBoundsAndDoubleTapRemovesIt() throws Exception {
        // addImage is expected to place the overlay at half scale.
        editFrag.addImage(jpeg(100, 100, 0xFF00FF00));
        ImageView overlay = (ImageView) editFrag.textsCont.getChildAt(0);
        assertEquals(0.5f, overlay.getScaleX(), 0.001);
        // The span grows from 20 to 120, a factor of 6: 0.5 x 6 = 3.0, but the scale is held at
        // 1.2.
        pinch(overlay, 20, 120);
        assertEquals(1.2f, overlay.getScaleX(), 0.001);
        // The span shrinks from 100 to 1: 1.2 x 0.01 = 0.012, but the scale is held at 0.2.
        pinch(overlay, 100, 1);
        assertEquals(0.2f, overlay.getScaleY(), 0.001);
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger moves from (200, 100) to (100, 200). Both points lie 100 from the
        // first finger, so the span stays the same while the line turns 90 degrees and the scale
        // stays 0.2.
        fingers(overlay, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 100);
        fingers(overlay, MotionEvent.ACTION_MOVE, 100, 200);
        assertEquals(90, overlay.getRotation(), 0.5);
        assertEquals(0.2f, overlay.getScaleX(), 0.001);
        fingers(overlay, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        touch(overlay, MotionEvent.ACTION_UP, 100, 100);

        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // i / 2 * 100 gives times t, t, t+100 and t+100, so this sends two quick taps 100 ms
            // apart, a double tap, which must remove the overlay.
            long at = time + i / 2 * 100;
            overlay.dispatchTouchEvent(MotionEvent.obtain(at, at, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertEquals(0, editFrag.textsCont.getChildCount());
    }

    /** Two fingers on a line, the second moving from one span to another. */
    static void pinch(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 is shifted into the action's index bits, so the event says the second
        // finger went down or up.
        fingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 + from, 100);
        fingers(view, MotionEvent.ACTION_MOVE, 100 + to, 100);
        fingers(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 + to, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
    }

    /** The first finger at (100, 100), the second at (secondX, secondY). */
    static void fingers(View view, int action, float secondX, float secondY) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Only the second pointer's id is set, to 1.
        properties[1].id = 1;
        coords[0].x = 100;
        coords[0].y = 100;
        coords[1].x = secondX;
        coords[1].y = secondY;
        // Two pointers, down and event time 0, x and y precision 1, and all other flags 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
