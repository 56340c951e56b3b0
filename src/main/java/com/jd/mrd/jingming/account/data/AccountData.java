/*
 * Holds the sub-account list reply: the BaseHttpResponse fields plus a result list of Account
 * beans, each with string fields and an int status sts.
 */
package com.jd.mrd.jingming.account.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * 子账号列表 (am/acl). sts 0 = enabled, 1 = disabled.
 */
public class AccountData extends BaseHttpResponse {

    /**
     * Starts null and stays null until setResult or deserialization fills it, so callers must
     * check before iterating.
     */
    private List<Account> result;

    public List<Account> getResult() {
        return result;
    }

    public void setResult(List<Account> result) {
        this.result = result;
    }

    /**
     * Account is a non-static inner class, so building one with new needs an enclosing
     * AccountData; id has only a getter and role only a setter.
     */
    public class Account {
        private String id;
        private String act;
        private String no;
        private String nam;
        private String pwd;
        private String mob;
        private String role;
        /**
         * As an int, sts reads 0 when never set, which the class comment counts as enabled.
         */
        private int sts;

        public String getId() {
            return id;
        }

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getNam() {
            return nam;
        }

        public void setNam(String nam) {
            this.nam = nam;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getMob() {
            return mob;
        }

        public void setMob(String mob) {
            this.mob = mob;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public int getSts() {
            return sts;
        }

        public void setSts(int sts) {
            this.sts = sts;
        }

    }
}
