package com.jd.mrd.jingming.domain.event;

/**
 * Asks the sales-figures page to load its data.
 */
public class RefreshSaleDataEvent {
}
