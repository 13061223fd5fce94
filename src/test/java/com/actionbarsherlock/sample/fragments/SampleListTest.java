/*
 * Checks the sample list under Robolectric. The list must show one row, "Send Result", whose click
 * starts SendResult. Each of SendResult's two views must finish it with its own result code. The
 * theme menu item must set SampleList's static theme, which a SendResult created afterwards then
 * uses.
 */
package com.actionbarsherlock.sample.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SampleListTest {

    @Test
    public void listsTheExamplesAndOpensSendResultFromItsRow() {
        SampleList list = Robolectric.buildActivity(SampleList.class).setup().get();
        ListView rows = list.getListView();
        assertEquals(1, rows.getAdapter().getCount());
        // getView with a null convertView builds the row fresh, so its text comes straight from
        // the adapter's data.
        TextView row = (TextView) rows.getAdapter().getView(0, null, rows);
        assertEquals("Send Result", row.getText().toString());

        // The click is checked through the next Intent the shadow recorded; SendResult itself is
        // not run.
        shadowOf(rows).performItemClick(0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(SendResult.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sendResultEndsWithTheResultOfEachButton() {
        // pb_other_changename must give RESULT_OK and et_content_changename RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, clickAndGetResult(R.id.pb_other_changename));
        assertEquals(Activity.RESULT_CANCELED, clickAndGetResult(R.id.et_content_changename));
    }

    private int clickAndGetResult(int buttonId) {
        SendResult screen = Robolectric.buildActivity(SendResult.class).setup().get();
        screen.findViewById(buttonId).performClick();
        // isFinishing is asserted first, so the result code read next is the one the screen ended
        // with.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultCode();
    }

    @Test
    public void themeMenuSwitchesTheThemeOfSendResult() {
        ActivityController<SampleList> controller = Robolectric.buildActivity(SampleList.class).setup();
        try {
            // The menu item's id is the style resource itself, and clicking it sets
            // SampleList.themeResId to that style.
            shadowOf(controller.get()).clickMenuItem(R.style.Theme_Sherlock_Light);
            assertEquals(R.style.Theme_Sherlock_Light, SampleList.themeResId);
            SendResult screen = Robolectric.buildActivity(SendResult.class).setup().get();
            assertEquals(R.style.Theme_Sherlock_Light, (int) shadowOf(screen).callGetThemeResId());
        } finally {
            // themeResId is static and outlives this test, so it is reset to Theme_Sherlock even
            // when an assertion fails.
            SampleList.themeResId = R.style.Theme_Sherlock;
        }
    }
}
