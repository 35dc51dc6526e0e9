/*
 * Builds its layout in code in two stages. The constructor creates the root, the hidden title and
 * both buttons with their click wiring. onCreate then inserts the subclass body between the title
 * and the buttons and adds the button row. The setters only touch those prebuilt views and fields,
 * so they work before or after show.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a body from the subclass (getContentView) and two buttons. A button
 * closes the dialog and then runs its click listener, if any. The title is hidden until set.
 */
public abstract class ContentDialog extends Dialog {

    /**
     * Its children end up as title, body and button row.
     */
    private LinearLayout rootView;
    private TextView titleView;
    private TextView btn1;
    private TextView btn2;
    private View.OnClickListener btn1ClickListener;
    private View.OnClickListener btn2ClickListener;

    public ContentDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels for the title and button padding; density 2.0 gives 32 px.
        int padding = (int) (16 * density);

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        // At least 280 dp wide, so a short body does not shrink the dialog.
        rootView.setMinimumWidth((int) (280 * density));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        // Stays GONE, taking no space, until setTitleText is called.
        titleView.setVisibility(View.GONE);
        rootView.addView(titleView);

        btn1 = newButton(context, "确定", padding);
        btn2 = newButton(context, "取消", padding);
        // The stored listener is read at click time, so one set after show still takes effect.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time the listener runs.
                dismiss();
                if (btn1ClickListener != null) {
                    btn1ClickListener.onClick(v);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (btn2ClickListener != null) {
                    btn2ClickListener.onClick(v);
                }
            }
        });
    }

    private static TextView newButton(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#F35060"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** The body, shown between the title and the buttons. */
    public abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the platform title bar, leaving titleView as the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Index 1 places the body right after titleView, which is child 0 because the constructor
        // added it first.
        rootView.addView(getContentView(), 1);
        LinearLayout buttons = new LinearLayout(getContext());
        // btn2 goes on the left and btn1 on the right, each taking half of the row.
        buttons.addView(btn2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btn1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(buttons);
        setContentView(rootView);
        // A transparent window background leaves the white root as the only visible surface.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setBtn1Text(String text) {
        btn1.setText(text);
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1ClickListener = listener;
    }

    public void setBtn2Text(String text) {
        btn2.setText(text);
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        btn2ClickListener = listener;
    }

    /**
     * When btn2 is GONE, its weight no longer counts and btn1 fills the whole row.
     */
    public void setBtn2Visible(boolean visible) {
        btn2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
