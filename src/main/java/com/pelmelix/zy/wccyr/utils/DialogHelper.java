/*
 * Builds and at once shows a two-button AlertDialog, reporting which button was pressed through
 * one boolean callback.
 */
package com.pelmelix.zy.wccyr.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public interface ButtonClick {
        void onClick(boolean isRight);
    }

    /**
     * 居中确认框，右边按钮为确认
     */
    public static Dialog showDialogCenter(Context context, String message, String rightText, String leftText, final ButtonClick click) {
        // The right text goes on the positive button, which reports true; the left text goes on
        // the negative button, which reports false. Dismissing by back press does not call click
        // at all. click must not be null, since either button calls it.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onClick(true);
                    }
                })
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onClick(false);
                    }
                })
                .show();
    }
}
