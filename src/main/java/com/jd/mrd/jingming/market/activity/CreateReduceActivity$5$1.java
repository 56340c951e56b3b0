package com.jd.mrd.jingming.market.activity;

import cn.salesuite.saf.utils.ToastUtils;

import com.bigkoo.pickerview.StartAndEndTimePickerView;
import com.jd.mrd.jingming.myinfo.utils.DateTimeChoiceUtils;

import java.util.Date;

class CreateReduceActivity$5$1 implements StartAndEndTimePickerView.OnTimeSelectListener {
    final CreateReduceActivity$5 this$1;

    CreateReduceActivity$5$1(CreateReduceActivity$5 createReduceActivity$5) {
        this.this$1 = createReduceActivity$5;
    }

    @Override
    public void onTimeSelect(Date startDate, Date endDate) {
        // Date.after is strict, so a start exactly at the getAfterMinutesNowDate(30) cutoff is
        // rejected. As the toast says, the start must be more than 30 minutes ahead.
        if (startDate.after(DateTimeChoiceUtils.getAfterMinutesNowDate(30))) {
            this.this$1.activity.startTime = DateTimeChoiceUtils.formatDate(startDate, this.this$1.activity.regex);
            this.this$1.activity.endTime = DateTimeChoiceUtils.formatDate(endDate, this.this$1.activity.regex);
            this.this$1.activity.txt_time_all.setText(this.this$1.activity.startTime + " - " + this.this$1.activity.endTime);
            this.this$1.activity.checkInput();
            return;
        }
        // A rejected pick clears both stored times.
        this.this$1.activity.endTime = "";
        this.this$1.activity.startTime = "";
        this.this$1.activity.txt_time_all.setText("请选择活动时间");
        ToastUtils.showLong(this.this$1.activity, "开始活动必须晚于当前时间30分钟");
    }
}
