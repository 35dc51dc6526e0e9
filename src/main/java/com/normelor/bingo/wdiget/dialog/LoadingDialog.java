/*
 * Loading dialog that shows the load_dialog layout with a label that can be changed. Both
 * constructors run the same window setup, so the content view exists as soon as the object is
 * built.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.TextView;

import com.normelor.bingo.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setupWindow();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        // The no-title feature must be requested before setContentView; Android throws if a window
        // feature is requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // A BitmapDrawable with no bitmap draws nothing, so it replaces the theme's window
        // background and only the layout itself is visible.
        Drawable drawable=new BitmapDrawable();
        window.setBackgroundDrawable(drawable);

        setContentView(R.layout.load_dialog);

    }

    public void setLabel(String label) {
        // The lookup works right after construction because setupWindow already set the content
        // view; the layout must contain R.id.load_lable.
        TextView title=(TextView) findViewById(R.id.load_lable);
        title.setText(label);
    }

    
    public void setLabelRes(int resId){
        TextView title=(TextView) findViewById(R.id.load_lable);
        title.setText(resId);
    }
    
}
