package com.jd.mrd.jingming.market.utils;

import android.text.InputFilter;

/**
 * Caps an input at a number of characters.
 */
public class CustomLengthFilter extends InputFilter.LengthFilter {
    public CustomLengthFilter(int max) {
        super(max);
    }
}
