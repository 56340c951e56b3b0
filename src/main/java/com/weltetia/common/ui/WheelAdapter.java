package com.weltetia.common.ui;

/** The items a WheelView scrolls through. */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
