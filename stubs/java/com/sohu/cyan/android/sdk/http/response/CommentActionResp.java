// Stand-in for the Sohu Cyan comment SDK's vote answer: its error code and message.
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
    public int error_code;
    public String error_msg = "";
}
