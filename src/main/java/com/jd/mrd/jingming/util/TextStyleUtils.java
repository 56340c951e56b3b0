/*
 * Each method wraps the text in a new SpannableString and sets spans whose exclusive flags keep
 * them from growing when text is inserted at their edges.
 */
package com.jd.mrd.jingming.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text: relative size and colour spans over all or part of a string.
 */
public class TextStyleUtils {

    public static SpannableString getTextSize(String text, float proportion) {
        // Needs non-null text; the span covers 0 to its length.
        return getSomeTextSize(text, 0, text.length(), proportion);
    }

    public static SpannableString getSomeTextSize(String text, int start, int end, float proportion) {
        SpannableString s = new SpannableString(text);
        // start and end must lie within the text with start not after end, or setSpan throws; e.g.
        // proportion 1.5 draws that part half again as large.
        s.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static SpannableString getTextColor(String text, int color) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static SpannableString getAllTextColorWithSize(String text, int color, float proportion) {
        SpannableString s = getTextSize(text, proportion);
        // The colour span is added to the same string as the size span, so both apply to every
        // character.
        s.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
