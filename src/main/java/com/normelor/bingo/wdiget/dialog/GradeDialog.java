/*
 * A fixed prompt built from dialog_grade. The close image dismisses it, and the OK text opens
 * GoddessTurnActivity while leaving the dialog open. The view is built in onCreate, which Dialog
 * runs the first time the dialog is shown, and back and outside taps do not close it.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.user.view.info.GoddessTurnActivity;

public class GradeDialog extends Dialog {

    private Context context;

    public GradeDialog(final Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_grade, null);
        ((ImageView) contentView.findViewById(R.id.btn_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });
        ((TextView) contentView.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays showing after the new screen starts; closing it is left to the
                // caller.
                GoddessTurnActivity.start(context);
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(contentView);
    }

    private void dismissIfShowing() {
        // The isShowing check makes a second tap on close do nothing.
        if (isShowing()) {
            this.dismiss();
        }
    }
}
