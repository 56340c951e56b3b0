/*
 * Receives the MDetail reply, stores it on the activity, copies its five rate sections into
 * activity fields and calls showData. Every path returns false, and a failure does nothing here.
 */
package com.jd.mrd.jingming.activity;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.data.MDetail;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;

class MDetailActivityAnalysisListener implements JmDataRequestTask.JmRequestListener<MDetail> {
    final MDetailActivity activity;
    
    MDetailActivityAnalysisListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onFail(final ErrorMessage message) {
        return false;
    }
    
    @Override
    public boolean onSuccess(final MDetail detail) {
        // Assigned even when null or lacking a result, so a reply without data replaces any
        // earlier detail.
        this.activity.detail = detail;
        if (detail != null && detail.result != null) {
            this.activity.jiache = this.activity.detail.result.cartrate;
            this.activity.jiesuan = this.activity.detail.result.balrate;
            this.activity.tuotou = this.activity.detail.result.delirate;
            this.activity.chaping = this.activity.detail.result.bcrate;
            // Set before showData; the bar listeners read shouhou and tuotou from these fields and
            // do nothing while they are null.
            this.activity.shouhou = this.activity.detail.result.asrate;
            this.activity.showData();
            return false;
        }
        // A reply without result shows its msg as a long toast; a null reply shows nothing.
        if (detail != null) {
            ToastUtils.showLong(this.activity, detail.msg);
        }
        return false;
    }
}
