/*
 * Reply envelope whose result is a list of AddresItem address entries.
 */
package com.jd.mrd.jingming.domain;

import java.util.ArrayList;

public class CityResponse extends BaseHttpResponse {
    public ArrayList<AddresItem> result;
}
