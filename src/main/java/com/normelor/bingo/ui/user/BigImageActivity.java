/*
 * Shows a single image full screen in a SmoothImageView2, using the size and position of the
 * launching view that the starting intent passes as extras. onCreate reads the URL and geometry,
 * gives the geometry to the view before transformIn, and loads the image through ImageLoader. A
 * tap or a Back press both register a transform listener and call transformOut. The activity
 * finishes only when that listener reports mode 2. onPause clears the window transition when
 * finishing.
 */
package com.normelor.bingo.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelor.bingo.wdiget.imagView.SmoothImageView2;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigImageActivity extends Activity {
    private String giftUrl;
    private RelativeLayout.LayoutParams layoutParams;
    private SmoothImageView2 imageView = null;
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftUrl = getIntent().getStringExtra("giftUrl");
        // Missing location or size extras default to 0, so setOriginalInfo then receives zeros for
        // those values.
        mLocationX = getIntent().getIntExtra("locationX",0);
        mLocationY = getIntent().getIntExtra("locationY",0);
        mWidth = getIntent().getIntExtra("width",0);
        mHeight = getIntent().getIntExtra("height",0);

        layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        imageView = new SmoothImageView2(this);
        // The origin geometry is set before transformIn, since transformIn runs with whatever
        // origin info the view holds at that moment.
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        imageView.transformIn();
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        ImageLoader.getInstance().displayImage(giftUrl, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setOnTransformListener(new SmoothImageView2.TransformListener() {
                    @Override
                    public void onTransformComplete(int mode) {
                        // Only mode 2 closes the activity; any other reported mode is ignored and
                        // the image stays on screen.
                        if (mode == 2) {
                            BigImageActivity.this.finish();
                        }
                    }
                });
                imageView.transformOut();
            }
        });
    }

    /**
     * super.onBackPressed is not called, so Back closes the activity only through the mode-2
     * transform callback.
     */
    @Override
    public void onBackPressed() {
        // 图片动画回到原位置，结束后自动退出该Activity
        imageView.setOnTransformListener(new SmoothImageView2.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == 2) {
                    BigImageActivity.this.finish();
                }
            }
        });
        imageView.transformOut();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Passing 0,0 removes the system exit animation, so only the view's own transform is
            // seen when the activity closes.
            overridePendingTransition(0, 0);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
