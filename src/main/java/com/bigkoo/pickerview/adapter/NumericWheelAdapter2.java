/*
 * Wheel adapter that serves a fixed int array as its items by position, with reverse lookup from
 * value to index.
 */
package com.bigkoo.pickerview.adapter;

/**
 * 数字滚轮适配器
 */
public class NumericWheelAdapter2 implements WheelAdapter {

    /**
     * Stays empty when the constructor gets null, so the count is then zero.
     */
    private int[] values = new int[] {};

    public NumericWheelAdapter2(int[] values) {
        if (values != null) {
            this.values = values;
        }
    }

    @Override
    public Object getItem(int index) {
        return values[index];
    }

    @Override
    public int getItemsCount() {
        return values.length;
    }

    @Override
    public int indexOf(Object o) {
        for (int i = 0; i < values.length; i++) {
            // Only Integer arguments can match; the first equal entry wins, and -1 means no match.
            if (o instanceof Integer && values[i] == (Integer) o) {
                return i;
            }
        }
        return -1;
    }
}
