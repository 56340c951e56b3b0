package com.jd.mrd.jingming.activity;

/**
 * The web page screen the newer callers open: the same extras as CordovaWebActivity
 * ("cordova_url", "title", "title_type") and the same page.
 */
public class WebNewActivity extends CordovaWebActivity {
}
