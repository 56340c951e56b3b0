// Stand-in for the Tencent XG push SDK's "notification clicked" result (nothing of it is read).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
