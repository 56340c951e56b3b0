// Stand-in for the Sohu Cyan comment SDK's answer to a posted comment: its id.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public long id;
}
