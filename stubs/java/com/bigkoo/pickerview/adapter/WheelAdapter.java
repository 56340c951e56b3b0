// Stand-in for the old Android-PickerView wheel adapter interface: the items one WheelView shows.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
