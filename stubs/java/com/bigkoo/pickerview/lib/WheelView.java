// Stand-in for the old Android-PickerView WheelView: a NumberPicker showing the items of a WheelAdapter (with a unit label), selected by index.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.WheelAdapter;

public class WheelView extends NumberPicker {

    private WheelAdapter adapter;
    private String label = "";
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    /** A unit shown after every item, such as "年". */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        refresh();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setTextSizeSp(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        }
    }

    /** Shows the adapter's items; the selection keeps its index, clamped to the new count. */
    private void refresh() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(count - 1, 0));
        if (count > 0) {
            String[] names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = adapter.getItem(i) + label;
            }
            setDisplayedValues(names);
        }
        setValue(Math.min(current, Math.max(count - 1, 0)));
        setWrapSelectorWheel(cyclic);
    }
}
