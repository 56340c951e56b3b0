/*
 * Models a two-level category tree: result lists Kind entries, and each Kind holds its own list of
 * Child entries. Both levels carry a private isCheck flag that is read through isCheck and written
 * through setCheck. Kind and Child implement Serializable.
 */
package com.jd.mrd.jingming.creategoods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of pdt/cal read as store categories a product can be put in (multi-select). */
public class GoodsInCategory extends BaseHttpResponse {

    public ArrayList<Kind> result;

    public static class Kind implements Serializable {
        public String cid;
        public String cnam;
        /**
         * This flag defaults to false until setCheck changes it.
         */
        private boolean isCheck;
        /**
         * The list starts empty rather than null. getSubl returns this same list, so changes made
         * through it alter this Kind.
         */
        private ArrayList<Child> subl = new ArrayList<Child>();

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCnam() {
            return cnam;
        }

        public void setCnam(String cnam) {
            this.cnam = cnam;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public ArrayList<Child> getSubl() {
            return subl;
        }

        public void setSubl(ArrayList<Child> subl) {
            this.subl = subl;
        }

        /**
         * A Child has no sublist, so the tree stops at two levels. Its isCheck is kept apart from
         * the parent Kind's flag, and nothing here keeps the two in step.
         */
        public static class Child implements Serializable {
            public String cid;
            public String cnam;
            private boolean isCheck;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCnam() {
                return cnam;
            }

            public void setCnam(String cnam) {
                this.cnam = cnam;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }
        }
    }
}
