// Stand-in for the Sohu Cyan comment SDK's comment attachment (an image URL).
package com.sohu.cyan.android.sdk.entity;

public class Attachment {
    public String url;
}
