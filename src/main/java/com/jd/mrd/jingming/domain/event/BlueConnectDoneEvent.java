package com.jd.mrd.jingming.domain.event;

/** A Bluetooth pair or connect attempt ended (or the alert was closed): the setup UI resets. */
public class BlueConnectDoneEvent {
}
