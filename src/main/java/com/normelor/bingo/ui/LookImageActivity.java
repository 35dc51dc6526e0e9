/*
 * Loads the device's picture albums through GalleryBucketManager, shows the first one in a grid,
 * and lets the user pick up to maxCount pictures by path. The selected list is the one state
 * shared by the grid badges, the confirm label and the broadcast. showBucket only swaps the items
 * the adapter draws from, so picks survive a switch of album.
 */
package com.normelor.bingo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ImageItem;
import com.normelor.bingo.common.ItemGroup;
import com.normelor.bingo.utils.GalleryBucketManager;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select picker over the device's pictures, one album (bucket) at a time. Confirm sends the
 * broadcast "com.normelor.bingo.broadcast_path" with "path" (the chosen files), "image_from_flag"
 * (the caller's flag, so each screen takes only its own picks) and "count", then closes.
 */
public class LookImageActivity extends UI implements View.OnClickListener {

    /**
     * Receivers register for this action; setPackage on send keeps delivery inside this app.
     */
    private static final String ACTION_PATH = "com.normelor.bingo.broadcast_path";

    /**
     * Read from "max_count" with 1 as the default, so a caller that passes nothing gets single
     * selection.
     */
    private int maxCount;
    private String fromFlag;
    private List<ItemGroup> buckets = new ArrayList<ItemGroup>();
    private List<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Holds imagePath values in pick order; a picture's index plus one is the number drawn on its
     * cell.
     */
    private ArrayList<String> selected = new ArrayList<String>();

    private TextView txt_bucket;
    private TextView txt_confirm;
    private GridAdapter adapter;

    /**
     * fromFlag comes back unchanged in the broadcast, so each caller can tell its own result
     * apart.
     */
    public static void startPick(Context context, int maxCount, String title, String fromFlag) {
        Intent intent = new Intent(context, LookImageActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("title", title);
        intent.putExtra("from_flag", fromFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_look_image);
        maxCount = getIntent().getIntExtra("max_count", 1);
        fromFlag = getIntent().getStringExtra("from_flag");
        ((TextView) findViewById(R.id.look_title)).setText(getIntent().getStringExtra("title"));

        txt_bucket = (TextView) findViewById(R.id.look_bucket);
        txt_confirm = (TextView) findViewById(R.id.look_confirm);
        txt_bucket.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);
        findViewById(R.id.look_back).setOnClickListener(this);

        GridView grid = (GridView) findViewById(R.id.look_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes by position in the current album's items and toggles the full image path,
                // never the thumbnail.
                toggle(items.get(position).imagePath);
            }
        });

        GalleryBucketManager.getInstance().init(this);
        try {
            buckets = GalleryBucketManager.getInstance().getBuckets(true);
        } catch (Exception e) {
            // No readable media store (permission missing, or no storage).
            Logger.getInstance().error("LookImage buckets: " + e.getMessage());
            buckets = new ArrayList<ItemGroup>();
        }
        // With no albums, index 0 is out of range, so this shows the "没有图片" label and an empty
        // grid instead of failing.
        showBucket(0);
        updateConfirm();
    }

    private void showBucket(int index) {
        if (index < buckets.size()) {
            ItemGroup group = buckets.get(index);
            // A group with null items is drawn as empty rather than failing later in getCount.
            items = group.items == null ? new ArrayList<ImageItem>() : group.items;
            txt_bucket.setText(group.title);
        } else {
            items = new ArrayList<ImageItem>();
            txt_bucket.setText("没有图片");
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // Tapping a chosen picture always unselects it, even at the limit; a new pick over the
        // limit only toasts. Example: with maxCount 3 and 3 chosen, a fourth picture toasts and
        // nothing changes.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtils.showShortToast(this, "最多只能选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        txt_confirm.setText("确定(" + selected.size() + "/" + maxCount + ")");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.look_back) {
            finish();
        } else if (id == R.id.look_bucket) {
            // With zero or one album there is nothing to switch to, so no dialog opens.
            if (buckets.size() < 2) {
                return;
            }
            String[] titles = new String[buckets.size()];
            for (int i = 0; i < titles.length; i++) {
                // Dialog positions match bucket positions one to one, so the chosen position goes
                // straight to showBucket.
                titles[i] = buckets.get(i).title + " (" + buckets.get(i).index + ")";
            }
            new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showBucket(which);
                }
            }).show();
        } else if (id == R.id.look_confirm) {
            if (selected.isEmpty()) {
                ToastUtils.showShortToast(this, "请选择图片");
                return;
            }
            Intent intent = new Intent(ACTION_PATH);
            intent.setPackage(getPackageName());
            // A copy is sent, so later changes to selected do not reach the receivers.
            intent.putStringArrayListExtra("path", new ArrayList<String>(selected));
            // Receivers compare the flag with equals, so it is never null.
            intent.putExtra("image_from_flag", fromFlag == null ? "" : fromFlag);
            // The count is sent as a string, not an int, so receivers must read it with
            // getStringExtra.
            intent.putExtra("count", String.valueOf(selected.size()));
            sendBroadcast(intent);
            finish();
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LookImageActivity.this).inflate(R.layout.ui_look_image_item, parent, false);
            }
            ImageItem item = items.get(position);
            ImageView img = (ImageView) convertView.findViewById(R.id.look_item_img);
            TextView check = (TextView) convertView.findViewById(R.id.look_item_check);
            String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
            ImageLoader.getInstance().displayImage("file://" + path, img);
            // Looks up by imagePath, the same key that toggle stores.
            int index = selected.indexOf(item.imagePath);
            // Chosen pictures show their pick order.
            check.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            // The text is set even when hidden: an unchosen picture gets -1 from indexOf, so it
            // reads "0" but is not shown.
            check.setText(String.valueOf(index + 1));
            return convertView;
        }
    }
}
