package com.jd.mrd.jingming.domain.event;

/** The goods changed elsewhere: the list reloads when shown again. */
public class ISRefreshEvent {
}
