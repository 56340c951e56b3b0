// Stand-in for the old Android-PickerView TimePickerView: a bottom dialog with year/month/day/hour/minute wheels that hands the chosen Date to its OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        addTopBar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // type goes on to WheelTime, which ignores it; ALL, the only value here, gets all five
        // wheels, as ALL does in the library.
        wheelTime = new WheelTime(addWheelRow(5), type);
        setTime(null);
    }

    /** Selects the date on the wheels; null means now. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /** Offers only these minute values. */
    public void resetMinutes(int[] minutes) {
        wheelTime.setMinutes(minutes);
    }

    public void setHour(int hour) {
        wheelTime.setHour(hour);
    }

    /** Selects the first minute value. */
    public void initMinutes() {
        wheelTime.initMinutes();
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    private void submit() {
        if (timeSelectListener != null) {
            try {
                timeSelectListener.onTimeSelect(WheelTime.dateFormat.parse(wheelTime.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }
}
