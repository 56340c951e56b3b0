package com.jd.mrd.jingming.market.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.utils.ShowTools;

/**
 * Reply of a created or cancelled activity: shows the server's message (or done, when it sends
 * none), returns 22222 so the list reloads, and closes the screen.
 */
class DoneAndReturnListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
    private final Activity activity;
    private final String done;

    DoneAndReturnListener(Activity activity, String done) {
        this.activity = activity;
        this.done = done;
    }

    @Override
    public boolean onSuccess(BaseHttpResponse response) {
        new ShowTools().toast(response != null && !TextUtils.isEmpty(response.msg) ? response.msg : done);
        activity.setResult(22222);
        activity.finish();
        return false;
    }

    @Override
    public boolean onFail(ErrorMessage errorMessage) {
        return false;
    }
}
