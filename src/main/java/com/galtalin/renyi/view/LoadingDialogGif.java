package com.galtalin.renyi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtalin.renyi.R;

/**
 * One shared loading dialog: a spinner with an optional message. Showing a new one replaces the
 * one still open, and disDialog may be called any number of times from any thread.
 */
public class LoadingDialogGif {

    private static Dialog dialog;

    public static void showLoading(Context context) {
        showLoading(context, null, true);
    }

    public static synchronized void showLoading(Context context, String msg, boolean cancelable) {
        disDialog();
        dialog = create(context, msg, cancelable);
        if (dialog != null) {
            dialog.show();
        }
    }

    public static synchronized void disDialog() {
        if (dialog == null) {
            return;
        }
        try {
            // Dialog.dismiss posts itself to the dialog's thread when called from another one.
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window went away with its finished activity.
        }
        dialog = null;
    }

    /**
     * Builds the dialog from dialog_loading, or returns null when there is no live activity to
     * show it on.
     */
    static Dialog create(Context context, String msg, boolean cancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        Dialog loading = new Dialog(context, R.style.MyDialogStyle);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(cancelable);
        loading.setCanceledOnTouchOutside(false);
        TextView msgTv = (TextView) loading.findViewById(R.id.msg_tv);
        if (msg == null || msg.isEmpty()) {
            msgTv.setVisibility(View.GONE);
        } else {
            msgTv.setText(msg);
        }
        return loading;
    }
}
