package com.jd.mrd.jingming.account.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

/**
 * Reply of am/cact and am/eact: the id of the account created or changed.
 */
public class StateData extends BaseHttpResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
