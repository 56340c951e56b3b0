package com.jd.mrd.jingming.domain.event;

/** Base of the events that a confirm dialog posts on OK. */
public class BaseEvent {
}
