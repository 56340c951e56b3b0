// Stand-in for the Sohu Cyan comment SDK's vote answer: the comment's new count.
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
    public int count;
    public int error_code;
    public String error_msg = "";
}
