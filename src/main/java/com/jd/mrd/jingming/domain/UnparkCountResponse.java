package com.jd.mrd.jingming.domain;

import java.util.List;

/** Reply of the unhandled-order count (task/UnparkCountTask). */
public class UnparkCountResponse extends BaseHttpResponse {
    public List<Count> result;

    public static class Count {
        public int count;
    }
}
