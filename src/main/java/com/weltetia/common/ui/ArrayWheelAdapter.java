/*
 * Shows array elements as wheel text through String.valueOf. An index outside the array gives
 * null.
 */
package com.weltetia.common.ui;

/** Wheel items from an array. */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // A null element shows as "null".
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }
}
