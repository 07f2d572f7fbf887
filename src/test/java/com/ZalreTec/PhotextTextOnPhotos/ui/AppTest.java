/*
 * Base for the Robolectric UI tests. start fully builds MainActivity and takes the EditFrag from
 * its container. The other helpers act as a user would: they tap views found by their visible
 * text, send raw touch events, type into the edit dialog and answer launched activities. After
 * each step they drain the main looper so that posted work has run before the asserts. Most
 * helpers read activity or editFrag, so a test calls start or startWithPicture first.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.component.CustomTextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the app started as the host starts it, and a person's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set by start and null before it.
     */
    MainActivity activity;
    EditFrag editFrag;

    void start() {
        // setup runs create, start, post-create, resume and visible, so the views have been
        // measured and laid out.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast fails if some other fragment fills R.id.container.
        editFrag = (EditFrag) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void startWithPicture() throws Exception {
        start();
        // A white 300x200 picture, so the frame should take a 3:2 shape.
        editFrag.setImage(jpeg(300, 200, 0xFFFFFFFF));
        // Runs whatever setImage posted to the main looper.
        idle();
    }

    static void idle() {
        // Runs every task due now on the paused main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times at 10 ms, about 15 seconds in all. Each round idles the looper so
        // that results from background work get delivered; the final assert fails if the condition
        // still does not hold.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A JPEG of one colour in the cache folder. */
    static String jpeg(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // createTempFile gives a new unique name on each call, so pictures from one test never
        // overwrite each other.
        File file = File.createTempFile("test", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    static Bitmap draw(Drawable drawable) {
        // Uses the drawable's intrinsic size, so the pixels can be read at their own coordinates.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The first view below root showing this text, or null. */
    static View find(View root, String text) {
        // Matches the whole text exactly. The search is depth-first, with children in order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the clickable view that holds the text, as a finger would. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor, because a row's label is often not clickable
        // itself. It fails if no view shows the text or no ancestor is clickable.
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        // A single-pointer event whose down time and event time are both now.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvents are pooled, so each one is handed back after dispatch.
        event.recycle();
    }

    /** The next activity the app started, handed back this result. */
    Intent answer(int resultCode, Intent result) {
        // Takes the next launch made for a result and removes it, so successive calls consume
        // launches in the order they were made.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers the result to onActivityResult with the request code of that launch.
        shadowOf(activity).receiveResult(started, resultCode, result);
        idle();
        return started;
    }

    static PopupWindow popup() {
        // The popup shown most recently in the app, which may already be dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The edit dialog shown last. */
    static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest shown dialog. If none is an AlertDialog, the index drops
        // below zero and get throws.
        for (int i = shown.size() - 1; ; i--)
            if (shown.get(i) instanceof AlertDialog)
                return (AlertDialog) shown.get(i);
    }

    /** Taps the picture and the add-text popup, and opens the edit dialog. */
    void openAddText() {
        // A down and an up at (50, 50) make a tap on the picture, which is expected to show a
        // popup whose content opens the add-text dialog.
        touch(editFrag.ivMain, MotionEvent.ACTION_DOWN, 50, 50);
        touch(editFrag.ivMain, MotionEvent.ACTION_UP, 50, 50);
        popup().getContentView().performClick();
        idle();
    }

    void type(String text) {
        ((EditText) dialog().findViewById(R.id.editText)).setText(text);
        // The positive button submits the typed text.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Another half-second of looper time then passes, so steps the app delays after the dialog
        // closes have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    CustomTextView addText(String text) {
        openAddText();
        type(text);
        // The new text is expected to be added as the last child of textsCont.
        return (CustomTextView) editFrag.textsCont.getChildAt(editFrag.textsCont.getChildCount() - 1);
    }

    static <T extends Activity> T run(Class<T> type, Intent intent) {
        // Builds and fully starts an activity from a launch intent the app made, so the tests can
        // check the screen on the other side.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
