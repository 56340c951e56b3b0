/*
 * Response body whose result holds a single count, nc, and nothing else.
 */
package com.jd.mrd.jingming.notice.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

public class NoticeInfoData extends BaseHttpResponse {
    public NoticeInfos result;

    public class NoticeInfos {
        public int nc;
    }
}
