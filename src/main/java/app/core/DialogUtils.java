/*
 * Builds the app's dialogs through static factory methods. Most of them create a CommonDialog,
 * TextLoadingDialog or LoadingDialog, apply the given message, button texts, listeners and layout
 * flags through setters, and return the dialog without showing it, so the caller must show it.
 * Wherever two actions are wired, the yes/ok listener goes to the left button and the no/cancel
 * listener to the right one. Only showCheckDialog shows its dialog itself, and its outcome comes
 * back through SelectCallback.
 */
package app.core;

import android.content.Context;

import app.dialog.SelectDialog;
import app.dialog.LoadingDialog;
import app.dialog.CommonDialog;
import app.dialog.TextLoadingDialog;

public class DialogUtils {

    /**
     * A null content selects the constructor that takes no text. Any other value, an empty string
     * included, goes to the two-argument constructor.
     */
    public static TextLoadingDialog createLoadingDialog(Context context, String content) {
        TextLoadingDialog dialog;
        if (content == null) dialog = new TextLoadingDialog(context);
        else dialog = new TextLoadingDialog(context, content);
        return dialog;
    }

    /**
     * Sets only the message and the left button's listener. The right button gets no text or
     * listener here, so it keeps whatever CommonDialog gives it.
     */
    public static CommonDialog createCommonDialog(Context context, String content, CommonDialog.ClickListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(content);
        dialog.setLeftListener(listener);
        return dialog;
    }

    /**
     * yesListener is bound to the left button and noListener to the right one, so swapping the
     * arguments swaps which button runs which callback.
     */
    public static CommonDialog createConfirmDialog(Context context, String content,
                                                   CommonDialog.ClickListener yesListener,
                                                   CommonDialog.ClickListener noListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setLeftListener(yesListener);
        dialog.setMessage(content);
        dialog.setRightListener(noListener);
        return dialog;
    }

    /**
     * yesText labels the left button and noText the right one, but only the left button gets a
     * listener from this method.
     */
    public static CommonDialog createNamedDialog(Context context, String content,
                                                 String yesText, String noText,
                                                 CommonDialog.ClickListener yesListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(content);
        dialog.setRightText(noText);
        dialog.setLeftText(yesText);
        dialog.setLeftListener(yesListener);
        return dialog;
    }

    /**
     * centered and topAligned are passed straight through; CommonDialog decides how the two flags
     * combine.
     */
    public static CommonDialog createCenteredDialog(Context context,
                                                    boolean centered, boolean topAligned, String message,
                                                    String confirmText, String cancelText,
                                                    CommonDialog.ClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setCentered(centered);
        dialog.setTopAligned(topAligned);
        dialog.setMessage(message);
        dialog.setRightText(cancelText);
        dialog.setLeftText(confirmText);
        dialog.setLeftListener(okListener);

        return dialog;
    }

    /**
     * Same as createCenteredDialog, except that cancelListener is also bound to the right button.
     */
    public static CommonDialog createCenteredConfirmDialog(Context context,
                                                           boolean centered, boolean topAligned, String message,
                                                           String confirmText, String cancelText,
                                                           CommonDialog.ClickListener okListener,
                                                           CommonDialog.ClickListener cancelListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setCentered(centered);
        dialog.setTopAligned(topAligned);
        dialog.setMessage(message);
        dialog.setRightText(cancelText);
        dialog.setLeftText(confirmText);
        dialog.setLeftListener(okListener);
        dialog.setRightListener(cancelListener);

        return dialog;
    }

    /**
     * Same setup as createCenteredConfirmDialog, plus dismissOnClick, which is passed to
     * setDismissOnClick.
     */
    public static CommonDialog createDmDialog(Context context,
                                              boolean centered, boolean topAligned, String message,
                                              String confirmText, String cancelText,
                                              CommonDialog.ClickListener okListener,
                                              CommonDialog.ClickListener cancelListener,
                                              boolean dismissOnClick) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setCentered(centered);
        dialog.setTopAligned(topAligned);
        dialog.setMessage(message);
        dialog.setRightText(cancelText);
        dialog.setLeftText(confirmText);
        dialog.setLeftListener(okListener);
        dialog.setRightListener(cancelListener);
        dialog.setDismissOnClick(dismissOnClick);
        return dialog;
    }

    /**
     * Same as createCenteredConfirmDialog, except that color is passed unchanged to setLeftColor,
     * so it affects only the left button's setter.
     */
    public static CommonDialog createColoredDialog(Context context, String color,
                                                   boolean centered, boolean topAligned,
                                                   String message,
                                                   String confirmText, String cancelText,
                                                   CommonDialog.ClickListener okListener,
                                                   CommonDialog.ClickListener cancelListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setCentered(centered);
        dialog.setTopAligned(topAligned);
        dialog.setLeftColor(color);
        dialog.setMessage(message);
        dialog.setRightText(cancelText);
        dialog.setLeftText(confirmText);
        dialog.setLeftListener(okListener);
        dialog.setRightListener(cancelListener);
        return dialog;
    }


    /**
     * Follows the same null rule as createLoadingDialog, but builds a LoadingDialog.
     */
    public static LoadingDialog createCircleDialog(Context context, String content) {
        LoadingDialog dialog;
        if (content == null) dialog = new LoadingDialog(context);
        else dialog = new LoadingDialog(context, content);
        return dialog;
    }

    /**
     * Unlike the create methods, this shows the SelectDialog at once and keeps no reference to it.
     * The caller learns the outcome only through callback.
     */
    public static void showCheckDialog(Context context, SelectCallback callback){
        SelectDialog dialog = new SelectDialog(context, callback);
        dialog.show();
    }

    /**
     * Handed to SelectDialog, which decides when onResult or onCancel is called. onResult carries
     * a single boolean, deleteFiles.
     */
    public interface SelectCallback{
        void onResult(boolean deleteFiles);
        void onCancel();
    }
}
