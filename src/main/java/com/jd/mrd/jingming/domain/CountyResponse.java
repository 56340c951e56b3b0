/*
 * Reply envelope; result holds the AddresItem entries for this picker level.
 */
package com.jd.mrd.jingming.domain;

import java.util.ArrayList;

public class CountyResponse extends BaseHttpResponse {
    public ArrayList<AddresItem> result;
}
