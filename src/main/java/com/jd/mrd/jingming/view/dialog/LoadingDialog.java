package com.jd.mrd.jingming.view.dialog;

import android.content.Context;

import com.weltetia.common.utils.DialogTools;

/**
 * The loading dialog of the older screens, shown and closed per screen.
 */
public class LoadingDialog {
    public static void show(Context context) {
        DialogTools.getInstance().showLoadingDialog(context, "正在加载，请稍后", true);
    }

    public static void dismiss(Context context) {
        DialogTools.getInstance().cancleDialog(context);
    }
}
