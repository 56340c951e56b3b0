/*
 * Reply envelope listing AddresItem entries, each an id and a name.
 */
package com.jd.mrd.jingming.domain;

import java.util.ArrayList;

public class TownResponse extends BaseHttpResponse {
    public ArrayList<AddresItem> result;
}
