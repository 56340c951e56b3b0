package com.jd.mrd.jingming.domain.event;

/** The order reminders were switched on from the reminder-off prompt. */
public class RemindEvent {
}
