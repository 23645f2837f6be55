package com.galtalin.renyi.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A loading dialog with a message that lives apart from LoadingDialogGif's shared one, so
 * LoadingDialogGif.disDialog does not close it.
 */
public class LoadingDialog {

    public static void showLoading(Context context, String msg, boolean cancelable) {
        Dialog dialog = LoadingDialogGif.create(context, msg, cancelable);
        if (dialog != null) {
            dialog.show();
        }
    }
}
