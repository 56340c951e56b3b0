package com.jd.mrd.jingming.domain.event;

/** The appeal state and which buttons (edit, cancel, second appeal) the appeal screen shows. */
public class AppealDetailUIEvent {
    public String asts;
    public boolean ebtn;
    public boolean cbtn;
    public boolean sbtn;

    public AppealDetailUIEvent(String asts, boolean ebtn, boolean cbtn, boolean sbtn) {
        this.asts = asts;
        this.ebtn = ebtn;
        this.cbtn = cbtn;
        this.sbtn = sbtn;
    }
}
