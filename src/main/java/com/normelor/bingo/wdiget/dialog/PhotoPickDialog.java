/*
 * Provides static pass-through methods that forward to CustomDialog, passing the caller's context
 * and listener on unchanged. Two of the methods are aliases for others. The two listener
 * interfaces add nothing of their own; they only give CustomDialog's callback types a name here.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Activity;
import android.content.Context;

import com.normelor.bingo.bean.WindownBean;

/**
 * The sheets of CustomDialog under the names the screens use: photo source, report reason, gift
 * count, real-name prompt and activity notice. Each listener gets what CustomDialog hands on (the
 * tapped text, or the id of the tapped view).
 */
public class PhotoPickDialog {

    /** Camera or album; the listener gets the tapped option's text. */
    public static void show(Activity activity, PhotoPickListener listener) {
        CustomDialog.ShowDialogCamera(activity, listener);
    }

    /** Activity notice from bean; the listener gets R.id.btn_ok. */
    public static void show(Activity activity, WindownBean bean, ConfirmListener listener) {
        CustomDialog.showWindownDialog(activity, bean, listener);
    }

    /** Report reasons; the listener gets R.id.report01 .. report05. */
    public static void showReportDialog(Activity activity, ConfirmListener listener) {
        CustomDialog.ShowDialogReport(activity, listener);
    }

    /**
     * Same as showReportDialog.
     */
    public static void showReport(Activity activity, ConfirmListener listener) {
        showReportDialog(activity, listener);
    }

    /** Gift counts; the listener gets R.id.layout1 .. layout1314. */
    public static void showGiftCountDialog(Context context, ConfirmListener listener) {
        CustomDialog.ShowDialogGift(context, listener);
    }

    /** Real-name verification needed before exchanging; the listener gets R.id.btn_ok. */
    public static void showConfirmDialog(Context context, ConfirmListener listener) {
        CustomDialog.showExchangetDialog(context, listener);
    }

    /**
     * Forwards to showConfirmDialog; an Activity is accepted wherever a Context is.
     */
    public static void showAuthDialog(Activity activity, ConfirmListener listener) {
        showConfirmDialog(activity, listener);
    }

    /**
     * Gets the id of the tapped view.
     */
    public interface ConfirmListener extends CustomDialog.DialogItemClickListener1 {
    }

    /**
     * Gets the text of the tapped option.
     */
    public interface PhotoPickListener extends CustomDialog.DialogItemClickListener {
    }
}
