package com.jd.mrd.jingming.domain.event;

/** Saves the dragged order of the store categories. */
public class GoodsClassifyEvent {
}
