/*
 * Holds the catalogue search reply as the envelope fields plus a list of found products. Each
 * product carries an id, a name, a upc and a list of strings, read through plain getters.
 */
package com.jd.mrd.jingming.creategoods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

/** Reply of the catalogue search: the products found. */
public class SearchData extends BaseHttpResponse {

    public List<Search> result;

    public List<Search> getResult() {
        return result;
    }

    /**
     * Serializable, so a found product can be put into an Intent or a Bundle.
     */
    public static class Search implements Serializable {
        public String spid;
        public List<String> plist;
        public String pnam;
        public String upc;

        public List<String> getPlist() {
            return plist;
        }

        public String getPnam() {
            return pnam;
        }

        public String getUpc() {
            return upc;
        }
    }
}
