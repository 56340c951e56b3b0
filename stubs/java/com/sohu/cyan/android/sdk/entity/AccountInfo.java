// Stand-in for the Sohu Cyan comment SDK's account of the app user who comments.
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
    public String isv_refer_id;
    public String nickname;
    public String img_url;
}
