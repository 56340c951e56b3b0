package com.jd.mrd.jingming.domain.event;

import android.content.Context;

/** Asks the appeal detail tab to open the edit screen: type 2 modify, 3 second appeal. */
public class AppealModifyEvent {
    public Context context;
    public int it;
    public String cno;
    public int type;

    public AppealModifyEvent(Context context, int it, String cno, int type) {
        this.context = context;
        this.it = it;
        this.cno = cno;
        this.type = type;
    }
}
