// Stand-in for the Sohu Cyan comment SDK's commenter profile.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public String nickname;
    public String img_url;
}
