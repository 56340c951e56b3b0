// Stand-in for the old Android-PickerView OptionsPickerView: a bottom dialog with two option wheels whose 确定 hands the chosen indexes to the OnOptionsSelectListener (which closes it).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wv_option1;
    private final WheelView wv_option2;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        addTopBar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout row = addWheelRow(2);
        wv_option1 = (WheelView) row.getChildAt(0);
        wv_option2 = (WheelView) row.getChildAt(1);
        wv_option1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    wv_option2.setAdapter(new ListAdapter<>(options2Items.get(newVal)));
                }
            }
        });
    }

    /**
     * The first wheel shows options1Items; the second shows options2Items' list for the first
     * wheel's choice when linkage is set, else its first list.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        wv_option1.setAdapter(new ListAdapter<>(options1Items));
        wv_option1.setCurrentItem(0);
        wv_option2.setAdapter(new ListAdapter<>(options2Items.get(0)));
        wv_option2.setCurrentItem(0);
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
    }

    /** Text size of the wheels, in sp. */
    public void setPickerTextSize(float size) {
        wv_option1.setTextSizeSp(size);
        wv_option2.setTextSizeSp(size);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    private void submit() {
        // In this stub the dialog closes here only when no listener is set; with a listener, it
        // stays open until the listener dismisses it. The library's OptionsPickerView calls the
        // listener and then dismisses itself either way.
        if (optionsSelectListener == null) {
            dismiss();
            return;
        }
        optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), 0);
    }

    private static final class ListAdapter<E> implements WheelAdapter {
        private final List<E> items;

        ListAdapter(List<E> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(Object o) {
            return items.indexOf(o);
        }
    }
}
