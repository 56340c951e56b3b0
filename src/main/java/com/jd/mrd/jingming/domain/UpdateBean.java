package com.jd.mrd.jingming.domain;

import java.io.Serializable;

/**
 * The newest version: newest true when this one is it.
 */
public class UpdateBean implements Serializable {
    public boolean newest;
    public boolean forceUpdate;
    public String currentVersion;
    public String discrible;
    public String newestDownloadUrl;
}
