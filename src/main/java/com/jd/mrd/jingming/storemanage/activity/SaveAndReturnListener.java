package com.jd.mrd.jingming.storemanage.activity;

import android.app.Activity;

import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.weltetia.common.utils.ShowTools;

/**
 * Reply of a store setting's save: says so, returns 1 to the store profile (which reloads) and
 * closes the screen. A failure shows the request's own message.
 */
class SaveAndReturnListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
    private final Activity activity;

    SaveAndReturnListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuccess(BaseHttpResponse response) {
        new ShowTools().toast("操作成功");
        activity.setResult(1);
        activity.finish();
        return true;
    }

    @Override
    public boolean onFail(ErrorMessage errorMessage) {
        return false;
    }
}
