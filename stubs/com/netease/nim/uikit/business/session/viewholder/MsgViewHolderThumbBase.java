// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): view holder of file messages shown as a
// thumbnail (picture messages).
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        thumbnail = new ImageView(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setMaxWidth(size);
        thumbnail.setMaxHeight(size);
        ((FrameLayout) temp_layout).addView(thumbnail);
    }

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getThumbPath();
        if (TextUtils.isEmpty(path)) {
            path = attachment.getPath();
        }
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(thumbFromSourceFile(path));
        thumbnail.setImageBitmap(bitmap);
    }

    /** The thumbnail file for a picture file. */
    protected abstract String thumbFromSourceFile(String path);
}
