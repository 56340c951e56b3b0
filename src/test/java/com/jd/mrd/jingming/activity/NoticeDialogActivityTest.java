/*
 * Checks under Robolectric that the notice dialog screen binds the alert title from its intent
 * extras, and that confirming it starts the web screen with the alert's extend value as the page
 * address.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.widget.TextView;

import com.jd.mrd.jingming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogActivityTest {

    /** A server alert of next step 2 shows its title and, confirmed, opens its page in the app. */
    @Test
    public void confirmedAlertOpensItsPage() {
        // The alert values arrive only as intent extras, and setup() runs the screen through
        // create, start and resume, so its views are bound before the asserts.
        NoticeDialogActivity activity = Robolectric.buildActivity(NoticeDialogActivity.class, new Intent()
                .putExtra("alert_type", 1).putExtra("alert_title", "系统通知").putExtra("alert_msg", "请查看新规则")
                .putExtra("alert_nexttp", 2).putExtra("alert_extend", "http://127.0.0.1/rule.html")).setup().get();
        assertEquals("系统通知", ((TextView) activity.findViewById(R.id.alert_title)).getText().toString());

        activity.findViewById(R.id.alert_comfirm).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/rule.html", opened.getStringExtra("web_url"));
    }
}
