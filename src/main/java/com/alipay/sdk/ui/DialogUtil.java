/*
 * Builds and shows a non-cancelable two-button AlertDialog. On API 11 and above the positive and
 * negative slots are swapped, so the first and second buttons appear in a consistent on-screen
 * order across platform versions. showDialog attaches a BackKeyListener and guards the show call.
 */
package com.alipay.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.sdk.util.LogUtil;

public class DialogUtil {
    /**
     * Computed once per class load and true on HONEYCOMB (API 11) or later.
     */
    private static boolean buttonsSwapped = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;

    private static AlertDialog.Builder createBuilder(Context context, String title,
            String firstText, DialogInterface.OnClickListener firstListener, String secondText,
            DialogInterface.OnClickListener secondListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Example: on API 11+ the call ("Continue", c, "Exit", e) makes Exit the positive button
        // and Continue the negative one. A button is added only when it has both non-empty text
        // and a listener; otherwise it is left out.
        if (!buttonsSwapped) {
            if (!TextUtils.isEmpty(firstText) && firstListener != null) {
                builder.setPositiveButton(firstText, firstListener);
            }

            if (!TextUtils.isEmpty(secondText) && secondListener != null) {
                builder.setNegativeButton(secondText, secondListener);
            }

        } else {
            if (!TextUtils.isEmpty(secondText) && secondListener != null) {
                builder.setPositiveButton(secondText, secondListener);
            }

            if (!TextUtils.isEmpty(firstText) && firstListener != null) {
                builder.setNegativeButton(firstText, firstListener);
            }
        }
        return builder;
    }

    public static Dialog showDialog(Context context, String title, String message,
            String firstText, DialogInterface.OnClickListener firstListener, String secondText,
            DialogInterface.OnClickListener secondListener) {
        AlertDialog.Builder builder = createBuilder(context, title, firstText, firstListener,
            secondText, secondListener);
        builder.setTitle(title);
        builder.setMessage(message);
        Dialog dialog = builder.create();
        // Touches outside the dialog do not close it, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        // If show throws, the error is logged and the unshown dialog is still returned, so callers
        // never receive null.
        try {
            dialog.show();
            return dialog;

        } catch (Throwable throwable) {
            LogUtil.logError("msp", throwable);
        }
        return dialog;
    }

}
