/*
 * Runs the sub-account screens one at a time against a freshly reset stub server whose replies are
 * set per path before each activity is built. The first test loads the list, opens an edit through
 * a row's button, changes the phone and checks the am/eact body and the result. The second shows
 * one login name rejected by the form's check and a second accepted, with exactly one create
 * request sent.
 */
package com.jd.mrd.jingming.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.activity.CreateAccountActivity;
import com.jd.mrd.jingming.account.activity.ManagerAccountActivity;
import com.jd.mrd.jingming.account.activity.UpdateAccountActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** List, add and edit sub-accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Two accounts: the first has every field, the second has no number and no mobile and a
     * different sts value.
     */
    private static final String LIST = "{\"code\":\"0\",\"result\":[{\"id\":\"A1\",\"act\":\"picker01\",\"no\":\"001\","
            + "\"nam\":\"张三\",\"mob\":\"13800000001\",\"sts\":0},{\"id\":\"A2\",\"act\":\"picker02\",\"nam\":\"李四\",\"sts\":1}]}";

    /**
     * Sets the text directly, as typing would; it does not press save.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listShowsTheAccountsAndAnEditSendsTheChange() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("am/acl", LIST);
        server.reply("am/eact", "{\"code\":\"0\",\"result\":{\"id\":\"A1\"}}");
        ManagerAccountActivity list = Robolectric.buildActivity(ManagerAccountActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.manager_account)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with headers, so counts and row views come
        // from the wrapped adapter.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
        StubBackend.waitFor(() -> adapter.getWrappedAdapter().getCount() == 2);
        View row = adapter.getWrappedAdapter().getView(0, null, lv);
        assertEquals("张三", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The account label is a fixed prefix followed by the act field.
        assertEquals("账号:picker01", ((TextView) row.findViewById(R.id.account)).getText().toString());

        row.findViewById(R.id.update_account).performClick();
        // The edit screen is started for a result, so its intent comes from the for-result queue;
        // building UpdateAccountActivity with it hands over the row's account, as the A1 check
        // below confirms.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        UpdateAccountActivity update = Robolectric.buildActivity(UpdateAccountActivity.class, edit).setup().get();
        type(update, R.id.et_phone, "13900000009");
        update.findViewById(R.id.save).performClick();
        // Saving finishes the screen only after the reply, so isFinishing marks the request as
        // done.
        StubBackend.waitFor(update::isFinishing);
        String body = server.requests("am/eact").get(0).body;
        assertTrue(body.contains("13900000009") && body.contains("A1"));
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
    }

    @Test
    public void newAccountFollowsTheInputRules() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("am/cact", "{\"code\":\"0\",\"result\":{\"id\":\"A3\"}}");
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(create, R.id.et_login_name, "picker7");
        type(create, R.id.et_id, "003");
        type(create, R.id.et_name, "王五");
        type(create, R.id.et_pwd, "abc12345");
        type(create, R.id.et_pwd_again, "abc12345");
        type(create, R.id.et_phone, "13800000003");
        create.findViewById(R.id.save).performClick();
        // The login name picker7 makes the login-name error show, and the single create request
        // counted later proves this attempt sent nothing.
        assertEquals(View.VISIBLE, create.findViewById(R.id.error_login_name).getVisibility());

        // Only the login name changes; the other fields typed above carry over to the second save.
        type(create, R.id.et_login_name, "picker003");
        create.findViewById(R.id.save).performClick();
        StubBackend.waitFor(create::isFinishing);
        // The count is 1 because the first save never reached the server.
        assertEquals(1, server.requests("am/cact").size());
        String body = server.requests("am/cact").get(0).body;
        assertTrue(body.contains("picker003") && body.contains("abc12345") && body.contains("13800000003"));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }
}
