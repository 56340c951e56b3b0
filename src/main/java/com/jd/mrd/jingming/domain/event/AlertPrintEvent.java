package com.jd.mrd.jingming.domain.event;

/** Asks the resident service to show the printer alert dialog. */
public class AlertPrintEvent {
}
