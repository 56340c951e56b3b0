/*
 * Runs JmDataRequestTask against a stub server and checks how it handles three outcomes: a reply
 * with code 201, a connection that cannot be made, and a success whose listener throws. Each test
 * uses a bare BaseActivity as the task's context. Each then waits on a visible effect: a dialog, a
 * toast or a callback count.
 */
package com.jd.mrd.jingming.http;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_LoginActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An expired session (code 201 to any request) logs out; a failed connection says so. */
@RunWith(RobolectricTestRunner.class)
public class JmDataRequestTaskTest {
    /**
     * Returns false from both callbacks and does nothing else, so the tests observe only the
     * task's own reactions.
     */
    private final JmDataRequestTask.JmRequestListener<BaseHttpResponse> listener =
            new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                @Override
                public boolean onSuccess(BaseHttpResponse response) {
                    return false;
                }

                @Override
                public boolean onFail(ErrorMessage errorMessage) {
                    return false;
                }
            };

    @Test
    public void expiredSessionLeadsBackToLogin() throws Exception {
        StubBackend.fresh().reply("stn/gst1", "{\"code\":\"201\",\"msg\":\"登录失效，请重新登录\"}");
        // A cookie is set so the user starts out logged in; the assert below then shows that the
        // 201 reply ended the session.
        User.currentUser().setCookie("sid=abc");
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        new JmDataRequestTask<BaseHttpResponse>(activity).execute(ServiceProtocol.getChgStore(1), BaseHttpResponse.class, listener);
        // Waits for a showing dialog that contains the alert_comfirm button, because only then can
        // the click below reach it.
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        // Confirming logs the user out and starts the login activity from the same activity that
        // ran the request.
        assertFalse(User.currentUser().isLoggedIn());
        assertEquals(T_LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsNetworkMessage() throws Exception {
        StubBackend.fresh();
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        // The request targets port 9 on the local machine, where the test expects no server to
        // accept it, so the task takes its connection-failure path.
        RequestEntity entity = new RequestEntity("http://127.0.0.1:9/", null);
        entity.putParam("functionId", "stn/gst1");
        new JmDataRequestTask<BaseHttpResponse>(activity).execute(entity, BaseHttpResponse.class, listener);
        StubBackend.waitFor(() -> "网络不给力，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A success whose handler throws is not also reported as a failure with a "parse failed" toast. */
    @Test
    public void throwingSuccessHandlerIsNotReportedAsFailure() throws Exception {
        StubBackend.fresh().reply("stn/gst1", "{\"code\":\"0\",\"result\":{}}");
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        // calls[0] counts onSuccess and calls[1] counts onFail; an array lets the anonymous class
        // and the waitFor lambda share counters that can change.
        final int[] calls = new int[2];
        new JmDataRequestTask<BaseHttpResponse>(activity).execute(ServiceProtocol.getChgStore(1), BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        calls[0]++;
                        // The exception leaves onSuccess, and the task must absorb it without
                        // calling onFail or showing a toast, as the asserts below check.
                        throw new IllegalStateException("handler failed");
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        calls[1]++;
                        return false;
                    }
                });
        StubBackend.waitFor(() -> calls[0] == 1);
        assertEquals(0, calls[1]);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
