/*
 * Shows a contact card with a name, a head image and a phone number, and can place a call to that
 * number. The constructors inflate the layout and wire the close button, so the setters can be
 * called in any order afterwards. setPhone is the only place the call button gets a listener.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CallDialog extends Dialog {
    /**
     * Kept so the call button's listener can start the call intent from the context the dialog was
     * created with.
     */
    private Context context;

    public CallDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CallDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.call_layout);
        // An empty BitmapDrawable replaces the theme's window background, so only the layout's own
        // drawing shows behind the content.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        findViewById(R.id.forms_closed).
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    /**
     * Until this is first called, the call button has no listener and tapping it does nothing.
     */
    public void setPhone(String content) {
        ((TextView) findViewById(R.id.fphone)).setText(content);
        findViewById(R.id.call_phone).
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                        // The number is read back from the fphone view at tap time, not taken from
                        // content, so the call uses whatever that view shows then. ACTION_CALL
                        // dials at once rather than opening the dialer and needs the CALL_PHONE
                        // permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((TextView) findViewById(R.id.fphone)).getText()
                                .toString()));
                        context.startActivity(intent);
                    }
                });
    }

    public void setName(String content) {
        ((TextView) findViewById(R.id.fname)).setText(content);
    }

    /**
     * defaultImage is only used for a null or empty URL; otherwise the loader shows use_head while
     * it fetches. Any exception is printed and does not reach the caller.
     */
    public void setHeadImage(String imageUrl, int defaultImage) {
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                ((ImageView) findViewById(R.id.fhead)).setImageResource(defaultImage);
            } else {
                ImageLoader.getInstance().displayImage(imageUrl, ((ImageView) findViewById(R.id.fhead)),
                        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.use_head).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeadImageByLocal(String filePath, int defaultImage) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                ((ImageView) findViewById(R.id.fhead)).setImageResource(defaultImage);
            } else {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes at half width and half height, a quarter of the
                    // pixels: a 1000x800 file becomes 500x400.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    ((ImageView) findViewById(R.id.fhead)).setImageBitmap(bitmap);
                } catch (OutOfMemoryError e) {
                    // When memory runs out, the view is not updated and a garbage collection is
                    // requested.
                    System.gc();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        super.dismiss();
    }
}
