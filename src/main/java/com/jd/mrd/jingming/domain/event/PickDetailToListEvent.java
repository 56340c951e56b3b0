/*
 * Wraps one PickDetailData, response, stored as the same reference that was passed in.
 */
package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.pickmanage.data.PickDetailData;

public class PickDetailToListEvent {
    public PickDetailData response;

    public PickDetailToListEvent(PickDetailData response) {
        this.response = response;
    }
}
