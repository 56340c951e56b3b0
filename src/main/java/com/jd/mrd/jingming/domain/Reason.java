/*
 * A rejection reason with an id and a display name. Its fields are private, so they are read and
 * written only through the getters and setters.
 */
package com.jd.mrd.jingming.domain;

/** A reason to reject an after-sale request. */
public class Reason {
    private String id;
    private String nam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }
}
