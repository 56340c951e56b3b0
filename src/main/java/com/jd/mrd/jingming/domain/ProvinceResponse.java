/*
 * Reply envelope whose result lists AddresItem entries, each an id and a name.
 */
package com.jd.mrd.jingming.domain;

import java.util.ArrayList;

public class ProvinceResponse extends BaseHttpResponse {
    public ArrayList<AddresItem> result;
}
