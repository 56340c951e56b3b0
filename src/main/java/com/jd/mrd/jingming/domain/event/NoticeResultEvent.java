package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.notice.data.NoticeResponse;

import java.util.List;

/** The unread notice count nc and the notice titles (may be null) for the badges and banner. */
public class NoticeResultEvent {
    public int nc;
    public List<NoticeResponse.ResultBean.NflstBean> nflst;

    public NoticeResultEvent(int nc, List<NoticeResponse.ResultBean.NflstBean> nflst) {
        this.nc = nc;
        this.nflst = nflst;
    }
}
