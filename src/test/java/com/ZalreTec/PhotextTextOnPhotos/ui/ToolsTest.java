/*
 * Robolectric tests of the editor's Tools menu. Each test starts the app through the shared
 * start() set-up, opens the menu from its button, taps a row by its label and checks the activity
 * or result that follows. The crop test runs the crop library's screen from the started intent,
 * feeds its result back to the editor and waits for the new picture. The privacy test runs the sub
 * screen from its intent and checks the page its web view loads.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class ToolsTest extends AppTest {

    @Before
    public void setUp() {
        start();
    }

    /**
     * Opens the Tools menu and taps the row showing this text, searched for from the window's
     * decor view because the menu is laid over the window.
     */
    void tools(String row) {
        editFrag.bmbTools.performClick();
        tap(activity.getWindow().getDecorView(), row);
    }

    @Test
    public void cropReplacesThePictureAndKeepsTheTexts() throws Exception {
        String picture = jpeg(300, 200, 0xFFFF0000);
        editFrag.setImage(picture);
        waitFor(() -> editFrag.ivMain.getDrawable() != null);
        // The picture loads after a delay, so the first drawable is kept to tell the cropped
        // picture from it at the end.
        Drawable before = editFrag.ivMain.getDrawable();
        addText("Hello");
        tools("Crop");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(picture)), intent.getData());
        CropImageActivity crop = run(CropImageActivity.class, intent);
        // The crop screen takes done once its crop frame is up, which it sets up off the main thread.
        View done = crop.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        waitFor(() -> done.performClick() && crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The crop result is handed back with the same intent the editor started, and idle() lets
        // the editor act on it before the checks.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        idle();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().<Uri>getParcelableExtra("output").getPath());
        // A width under 300 shows the saved output was really cropped. The single added text must
        // still be there after the picture is swapped.
        assertTrue(cropped.getWidth() < 300);
        assertEquals(1, editFrag.textsCont.getChildCount());
        waitFor(() -> editFrag.ivMain.getDrawable() != null && editFrag.ivMain.getDrawable() != before);
    }

    @Test
    public void cropWithoutAPictureOpensNothing() {
        tools("Crop");
        // With no picture set, the Crop row starts no activity, so there is no intent to check.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void privacyPolicyOpensTheWebScreenOnThePage() throws Exception {
        tools("Privacy policy");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewFrag.class.getName(), intent.getStringExtra(SubActivity.FRAGMENT));
        WebView web = (WebView) run(SubActivity.class, intent).getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(activity.getString(R.string.privacyPolicyUrl), shadowOf(web).getLastLoadedUrl());
        // The page packed with the app must also exist and hold some bytes.
        assertTrue(activity.getAssets().open("privacy_policy.html").available() > 0);
    }
}
