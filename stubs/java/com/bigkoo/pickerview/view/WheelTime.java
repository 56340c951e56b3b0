// Stand-in for the old Android-PickerView WheelTime: drives five wheels (year, month, day, hour, minute) and reads the chosen time back as text in dateFormat.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter2;
import com.bigkoo.pickerview.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelTime {

    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private final View view;
    private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
    private int[] years = range(START_YEAR, END_YEAR);
    private int[] minutes = range(0, 59);

    public WheelTime(View view, TimePickerView.Type type) {
        this.view = view;
    }

    /** Uses the first five WheelViews found inside the view, in layout order: year, month, day, hour, minute. */
    public void setPicker(int year, int month, int day, int h, int m) {
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(view, wheels);
        // With fewer than five WheelViews inside view, wheels.get throws
        // IndexOutOfBoundsException; the library instead looks each wheel up by its layout id.
        setPicker(year, month, day, h, m, wheels.get(0), wheels.get(1), wheels.get(2), wheels.get(3), wheels.get(4));
    }

    /** month is zero-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, WheelView wv_year, WheelView wv_month,
                          WheelView wv_day, WheelView wv_hours, WheelView wv_mins) {
        this.wv_year = wv_year;
        this.wv_month = wv_month;
        this.wv_day = wv_day;
        this.wv_hours = wv_hours;
        this.wv_mins = wv_mins;
        wv_year.setLabel("年");
        wv_year.setAdapter(new NumericWheelAdapter2(years));
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setLabel("月");
        wv_month.setAdapter(new NumericWheelAdapter2(range(1, 12)));
        wv_month.setCurrentItem(month);
        wv_day.setLabel("日");
        updateDays();
        wv_day.setCurrentItem(day - 1);
        wv_hours.setLabel("时");
        wv_hours.setAdapter(new NumericWheelAdapter2(range(0, 23)));
        wv_hours.setCurrentItem(h);
        wv_mins.setLabel("分");
        wv_mins.setAdapter(new NumericWheelAdapter2(minutes));
        // The library selects index m on a fixed 0–59 wheel; here the list is searched for the
        // last value not above m, so {0, 15, 30, 45} with m = 40 gives index 2 (30), and index 0
        // results when every value is above m.
        wv_mins.setCurrentItem(indexAtOrBelow(minutes, m));
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wv_year.setOnValueChangedListener(days);
        wv_month.setOnValueChangedListener(days);
    }

    /** Limits the minute wheel to the given values and selects the first. */
    public void setMinutes(int[] values) {
        minutes = values;
        if (wv_mins != null) {
            wv_mins.setAdapter(new NumericWheelAdapter2(values));
            wv_mins.setCurrentItem(0);
        }
    }

    public void setHour(int hour) {
        wv_hours.setCurrentItem(hour);
    }

    public void initMinutes() {
        wv_mins.setCurrentItem(0);
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    /** The chosen time as "year-month-day hour:minute", parseable with dateFormat. */
    public String getTime() {
        return years[wv_year.getCurrentItem()] + "-" + (wv_month.getCurrentItem() + 1) + "-"
                + (wv_day.getCurrentItem() + 1) + " " + wv_hours.getCurrentItem() + ":"
                + minutes[wv_mins.getCurrentItem()];
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(years[wv_year.getCurrentItem()], wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumericWheelAdapter2(range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    private static int indexAtOrBelow(int[] values, int value) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] <= value) {
                index = i;
            }
        }
        return index;
    }

    private static int[] range(int from, int to) {
        int[] values = new int[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = from + i;
        }
        return values;
    }

    private static void collectWheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i), out);
            }
        }
    }
}
