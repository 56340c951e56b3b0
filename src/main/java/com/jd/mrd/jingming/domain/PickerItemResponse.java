package com.jd.mrd.jingming.domain;

import java.util.ArrayList;

/** Reply of am/pkl: the store's pickers. */
public class PickerItemResponse extends BaseHttpResponse {
    public ArrayList<Picker_Info> result;

    public static class Picker_Info {
        /** account */
        public String act;
        public String nam;
        public boolean isSelect;
    }
}
