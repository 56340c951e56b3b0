package com.jd.mrd.jingming.notice.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

/** Reply of stn/imnote: the unread count nc, the notice titles nflst and the important notice. */
public class NoticeResponse extends BaseHttpResponse {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public int nc;
        public List<NflstBean> nflst;
        public NoticeBean notice;

        public static class NflstBean implements Serializable {
            public String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
