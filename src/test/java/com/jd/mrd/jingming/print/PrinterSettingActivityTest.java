/*
 * Checks the entry for calling the BD in the print settings screen twice. With no bdtel extra, a
 * tap only shows a toast. With bdnam and bdtel given, a tap opens a dialog whose confirm starts an
 * ACTION_DIAL intent for that number.
 */
package com.jd.mrd.jingming.print;

import android.app.Dialog;
import android.content.Intent;

import com.jd.mrd.jingming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrinterSettingActivityTest {

    /** The store's BD is called from the print settings after confirming; without a number only a notice shows. */
    @Test
    public void callsTheBdAfterConfirming() {
        // Started without extras, so the screen knows no number to call.
        PrinterSettingActivity noBd = Robolectric.setupActivity(PrinterSettingActivity.class);
        noBd.findViewById(R.id.ll_call_bd).performClick();
        assertEquals("暂无BD联系方式", ShadowToast.getTextOfLatestToast());

        PrinterSettingActivity activity = Robolectric.buildActivity(PrinterSettingActivity.class, new Intent()
                .putExtra("bdnam", "王经理").putExtra("bdtel", "13900000000")).setup().get();
        activity.findViewById(R.id.ll_call_bd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dial intent is looked for only after the dialog's confirm button has been clicked.
        dialog.findViewById(R.id.alert_comfirm).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
    }
}
