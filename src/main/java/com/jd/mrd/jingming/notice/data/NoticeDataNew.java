/*
 * Response body for the notice list: result carries a count nc and the rows nlst that the list
 * screen shows.
 */
package com.jd.mrd.jingming.notice.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class NoticeDataNew extends BaseHttpResponse {
    public NoticeInfoAll result;

    public static class NoticeInfoAll implements Serializable{
        private static final long serialVersionUID = 1L;
        public int nc;
        public List<NoticeInfo> nlst;
    }
}
