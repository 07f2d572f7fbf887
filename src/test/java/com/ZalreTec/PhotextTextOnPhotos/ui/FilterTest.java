/*
 * Runs the filter round trip. The editor launches SubActivity with FilterFrag for a red picture,
 * Grey is applied while a second tap during the work is ignored, and Done returns RESULT_OK. Fed
 * back to the editor, that result must show a grey picture and the save button.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.ZalreTec.PhotextTextOnPhotos.R;

import org.junit.Test;

public class FilterTest extends AppTest {

    @Test
    public void greyEffectGoesBackToTheEditor() throws Exception {
        start();
        editFrag.goToFilter(jpeg(40, 30, 0xFFFF0000));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The launch intent the editor made is used to build the filter screen itself.
        SubActivity filter = run(SubActivity.class, intent);
        View list = filter.findViewById(R.id.rvFilters), progress = filter.findViewById(R.id.progress);
        ((View) find(list, "Grey").getParent()).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // A tap while an effect is being applied is ignored.
        ((View) find(list, "Vivid").getParent()).performClick();
        waitFor(() -> progress.getVisibility() == View.GONE);

        filter.findViewById(R.id.tvDone).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, editFrag.ivSave.getVisibility());
        waitFor(() -> editFrag.ivMain.getDrawable() != null);
        int pixel = draw(editFrag.ivMain.getDrawable()).getPixel(5, 5);
        // Grey means all three channels equal within 3, and red here must land within 8 of 54.
        assertEquals(Color.red(pixel), Color.green(pixel), 3);
        assertEquals(Color.red(pixel), Color.blue(pixel), 3);
        assertEquals(54, Color.red(pixel), 8);
    }
}
