/*
 * Builds and shows the app's bottom-sheet and centered pop-up dialogs through static factory
 * methods. Each factory creates a Dialog with DialogStyle and inflates a layout. It wires click
 * listeners that report a choice to the caller's listener and then dismiss, stretches the window
 * to the width from getScreenWidth, sets gravity and animation, then shows and returns the dialog.
 * Choices arrive either as a label string through DialogItemClickListener or as a view id through
 * DialogItemClickListener1. Because getScreenWidth casts the context, each factory needs an
 * Activity as its context.
 */
package com.normelor.bingo.wdiget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.WindownBean;

@SuppressLint("InflateParams")
public class CustomDialog {
    /**
     * Receives the visible text of the tapped option, so two options with the same text cannot be
     * told apart.
     */
    public interface DialogItemClickListener {
        void confirm(String item);
    }

    /**
     * Receives the resource id of the tapped view, such as R.id.report01, which the caller
     * compares against layout ids.
     */
    public interface DialogItemClickListener1 {
        void confirm(int id);
    }

    /**
     * Offers two photo choices. Cancel dismisses without calling the listener, and because the
     * dialog is not cancelable the back key does not close it.
     */
    public static Dialog ShowDialogCamera(Context context, final DialogItemClickListener dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_custom1, null);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        final TextView take_picture = (TextView) inflate.findViewById(R.id.take_picture);
        final TextView camera_picture = (TextView) inflate.findViewById(R.id.camera_picture);
        TextView cancelButton = (TextView) inflate.findViewById(R.id.btn_canal);
        take_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the option's displayed label, so a caller matching on it must use the
                // same string as the layout.
                dialogClickListener.confirm(take_picture.getText().toString());
                dialog.dismiss();
            }
        });
        camera_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(camera_picture.getText().toString());
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // getAttributes returns the window's layout params, and the new width only takes effect
        // once setAttributes is called below. The same width, gravity and animation steps close
        // every factory in this class.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Each of the five report reasons reports its own view id. The listener runs before the dialog
     * is dismissed, and the cancel button reports nothing.
     */
    public static Dialog ShowDialogReport(Context context, final DialogItemClickListener1 dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_custom2, null);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        TextView report01 = (TextView) inflate.findViewById(R.id.report01);
        TextView report02 = (TextView) inflate.findViewById(R.id.report02);
        TextView report03 = (TextView) inflate.findViewById(R.id.report03);
        TextView report04 = (TextView) inflate.findViewById(R.id.report04);
        TextView report05 = (TextView) inflate.findViewById(R.id.report05);
        TextView cancelButton = (TextView) inflate.findViewById(R.id.btn_canal);
        report01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report01);
                dialog.dismiss();
            }
        });
        report02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report02);
                dialog.dismiss();
            }
        });
        report03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report03);
                dialog.dismiss();
            }
        });
        report04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report04);
                dialog.dismiss();
            }
        });
        report05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report05);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Builds one row per entry of items under an optional title. items must not be null; an empty
     * array shows only the title and the ok button. The ok button dismisses without calling the
     * listener.
     */
    public static Dialog ShowDialog(Context context, String title, String[] items, final DialogItemClickListener dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(inflate);
        // A null or empty title hides both the title and its divider, so no blank header is left.
        if (title == null || title.equals("")) {
            ((TextView) inflate.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView) inflate.findViewById(R.id.title_divider)).setVisibility(View.GONE);
        } else {
            ((TextView) inflate.findViewById(R.id.title)).setText(title);
        }
        LinearLayout dialogLayout = (LinearLayout) inflate.findViewById(R.id.dialogLayout);
        int count = items.length;
        for (int i = 0; i < items.length; i++) {
            final TextView tv = new TextView(context);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lps.rightMargin = 1;
            tv.setLayoutParams(lps);
            // setTextSize(float) takes scaled pixels, so 18 follows the user's font size setting.
            tv.setTextSize(18);
            tv.setText(items[i]);
            tv.setTextColor(context.getResources().getColor(R.color.m_2e363c));
            // Read as a pixel size from the padding10 dimension, so the padding scales with screen
            // density.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            // Only a one-item list gets the bottom selector; every other row, whichever branch
            // below is taken, gets the center selector.
            if (i == count - 1) {
                if (count == 1) {
                    tv.setBackgroundResource(R.drawable.menudialog_bottom_selector);
                } else {
                    tv.setBackgroundResource(R.drawable.menudialog_center_selector);
                }
            } else if (title != null && !title.equals("")) {
                tv.setBackgroundResource(R.drawable.menudialog_center_selector);
            } else if (i == 0) {
                tv.setBackgroundResource(R.drawable.menudialog_center_selector);
            } else {
                tv.setBackgroundResource(R.drawable.menudialog_center_selector);
            }
            // tv is a fresh final variable on each pass, so each listener reports its own row's
            // text.
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogClickListener.confirm(tv.getText().toString());
                    dialog.dismiss();
                }
            });
            dialogLayout.addView(tv);
            // One-pixel dividers go between rows but not after the last: three items add five
            // children, item, divider, item, divider, item.
            if (i != count - 1) {
                TextView divider = new TextView(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(android.R.color.darker_gray);
                dialogLayout.addView(divider);
            }
        }
        inflate.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Unlike the other factories, this one closes on the back key or a touch outside the window,
     * and in that case the listener is not called. Each of the seven tiles reports its own layout
     * id.
     */
    public static Dialog ShowDialogGift(Context context, final DialogItemClickListener1 dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_custom_gift, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        RelativeLayout layout1314 = (RelativeLayout) inflate.findViewById(R.id.layout1314);
        RelativeLayout layout520 = (RelativeLayout) inflate.findViewById(R.id.layout520);
        RelativeLayout layout188 = (RelativeLayout) inflate.findViewById(R.id.layout188);
        RelativeLayout layout66 = (RelativeLayout) inflate.findViewById(R.id.layout66);
        RelativeLayout layout30 = (RelativeLayout) inflate.findViewById(R.id.layout30);
        RelativeLayout layout10 = (RelativeLayout) inflate.findViewById(R.id.layout10);
        RelativeLayout layout1 = (RelativeLayout) inflate.findViewById(R.id.layout1);
        layout1314.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.layout1314);
                dialog.dismiss();
            }
        });
        layout520.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.layout520);
                dialog.dismiss();
            }
        });
        layout188.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.layout188);
                dialog.dismiss();
            }
        });
        layout66.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.layout66);
                dialog.dismiss();
            }
        });
        layout30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.layout30);
                dialog.dismiss();
            }
        });
        layout10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.layout10);
                dialog.dismiss();
            }
        });
        layout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.layout1);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * A centered confirm dialog that closes only through its two buttons. Only the ok button calls
     * the listener, with R.id.btn_ok.
     */
    public static Dialog showExchangetDialog(Context context, final DialogItemClickListener1 dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_custom_exchange, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        ImageView cancelButton = (ImageView) inflate.findViewById(R.id.exchange_cannel);
        TextView okButton = (TextView) inflate.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.btn_ok);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);
        // Centered, with a different animation style from the bottom dialogs, but still as wide as
        // the screen.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * activityinfo and its title must not be null. Without a '#' in the title, both title views
     * keep the text from the layout. The explain and button texts are set either way.
     */
    public static Dialog showWindownDialog(Context context, WindownBean activityinfo, final DialogItemClickListener1 dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_custom_windown, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        ImageView cancelButton = (ImageView) inflate.findViewById(R.id.activity_cannel);
        TextView title01 = (TextView) inflate.findViewById(R.id.title01);
        TextView title02 = (TextView) inflate.findViewById(R.id.title02);
        TextView explain = (TextView) inflate.findViewById(R.id.Explain);
        // The title carries two lines separated by '#'
        if (activityinfo.getTitle().contains("#")) {
            // Only the first two parts are used; a title ending in "#" such as "A#" leaves the
            // second line empty.
            String[] title = activityinfo.getTitle().split("#", -1);
            title01.setText(title[0]);
            title02.setText(title[1]);
        }
        explain.setText(activityinfo.getExplain());

        TextView okButton = (TextView) inflate.findViewById(R.id.btn_ok);
        // The ok button's label comes from the bean, and a tap on it reports R.id.btn_ok whatever
        // the label says.
        okButton.setText(activityinfo.getButton());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.btn_ok);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the call layout with only the cancel image wired. Nothing is reported to a listener;
     * the caller gets the dialog back to close it in other ways.
     */
    public static Dialog showCallDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_custom_call,null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        ((ImageView) inflate.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }



    /**
     * context must be an Activity, or the cast throws ClassCastException. Returns the width in
     * pixels from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity a = (Activity) context;
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Has the same Activity requirement as getScreenWidth and returns the display height in
     * pixels.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity a = (Activity) context;
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5 px, where plain truncation of 4.5 would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

}
