package com.jd.mrd.jingming.domain.event;

/** Prints the out-of-stock slip of the listed products on the POS printer. */
public class PrintGoodsEvent {
}
