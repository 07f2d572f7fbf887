/*
 * Smoke test of start-up. It renders the laid-out decor view to a PNG, prints the visible view
 * tree with ids, texts and sizes, and checks that the editor opens empty, with both menu buttons
 * showing and no save button.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * Starts the app as the host does: MainActivity, its screen written to target/start.png and what it
 * shows printed. Run alone with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void startShowsTheEditor() throws Exception {
        start();
        View screen = activity.getWindow().getDecorView();
        // Relies on start having laid out the decor view; a zero side would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        // The path is relative, so it resolves against the working directory, and the target
        // folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(screen, "");
        assertEquals(View.VISIBLE, editFrag.bmb.getVisibility());
        assertEquals(View.VISIBLE, editFrag.bmbTools.getVisibility());
        assertEquals(View.GONE, editFrag.ivSave.getVisibility());
        assertNull(editFrag.ivMain.getDrawable());
        assertEquals(0, editFrag.textsCont.getChildCount());
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped, together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // The id's resource entry name, printed only for views that have an id.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
