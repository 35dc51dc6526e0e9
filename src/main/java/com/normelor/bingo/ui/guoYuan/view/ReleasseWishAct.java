/*
 * Collects a wish made of a product name, model, color, link and one picture, and uploads it as a
 * field map through RequestManager. initView wires the four inputs, whose underline views darken
 * while focused, plus the back, picture and submit controls. A picture comes from the album picker
 * or the camera, and the camera result is re-sent as a broadcast with the action that the receiver
 * registered in onCreate listens for, so that route ends in the receiver, which stores a file URI
 * in filepath and shows the image. Submitting checks every field, then the picture, then the user
 * level, before sendWish runs.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.SimpleTextWatcher;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReleasseWishAct extends UI implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout ll_top;
    private EditText et_name, et_model, et_color, et_lian;
    private ImageView back_btn;
    private TextView btn_ok, phone_line, line_check, line_color, line_lian, line_1, line_2;
    private ImageView img_product;
    private String filepath;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int MAX_SHEET_COUNT = 1;
    /**
     * Set by pickToCamera before the capture starts and read back in onActivityResult, so it must
     * survive between those two calls.
     */
    private File cameraFile;
    private RelativeLayout rl_img;
    /**
     * Sent with the camera broadcast as image_from_flag and passed to the album picker, tagging
     * both picture routes with this activity.
     */
    private String from_Flag = "ReleasseWishAct";
    private BroadcastReceiver receiver;

    /**
     * Launches this activity without extras; all of its state begins empty.
     */
    public static void startGuoYuanInfoAct(Context context) {
        Intent intent = new Intent(context, ReleasseWishAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_release_wish);
        initView();
        // The receiver is registered here and unregistered in onDestroy, so picture broadcasts are
        // only handled while this activity exists.
        registerBrodcat();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        ll_top = (RelativeLayout) findViewById(R.id.ll_top);
        et_name = (EditText) findViewById(R.id.et_name);
        phone_line = (TextView) findViewById(R.id.phone_line);
        img_product = (ImageView) findViewById(R.id.img_product);

        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    // A focused field shows its underline in the darker gray and goes back to the
                    // lighter gray on blur; the other three fields repeat this with their own line
                    // views.
                    phone_line.setBackgroundColor(Color.parseColor("#555555"));
                } else {// 此处为失去焦点时的处理内容
                    phone_line.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });
        et_model = (EditText) findViewById(R.id.et_model);
        line_check = (TextView) findViewById(R.id.line_check);
        et_model.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    line_check.setBackgroundColor(Color.parseColor("#555555"));
                } else {// 此处为失去焦点时的处理内容
                    line_check.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });


        et_color = (EditText) findViewById(R.id.et_color);
        line_color = (TextView) findViewById(R.id.line_color);
        et_color.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    line_color.setBackgroundColor(Color.parseColor("#555555"));
                } else {// 此处为失去焦点时的处理内容
                    line_color.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });
        et_lian = (EditText) findViewById(R.id.et_lian);
        line_lian = (TextView) findViewById(R.id.line_lian);
        et_lian.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    line_lian.setBackgroundColor(Color.parseColor("#555555"));
                } else {// 此处为失去焦点时的处理内容
                    line_lian.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });
        line_1 = (TextView) findViewById(R.id.line_1);
        line_2 = (TextView) findViewById(R.id.line_2);
        // Both lines start visible and are hidden by the receiver once a picture has been loaded
        // into img_product.
        line_1.setVisibility(View.VISIBLE);
        line_2.setVisibility(View.VISIBLE);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        rl_img.setOnClickListener(this);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // Every edit in any of the four fields calls checkBtnUse through these watchers.
        et_name.addTextChangedListener(nameTextWatcherImpl);
        et_model.addTextChangedListener(modelTextWatcherImpl);
        et_color.addTextChangedListener(colorTextWatcherImpl);
        et_lian.addTextChangedListener(sendTextWatcherImpl);

    }

    // 监听商品名称输入框的文字改变事件
    private SimpleTextWatcher nameTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkBtnUse();
        }
    };

    // 监听商品型号输入框的文字改变事件
    private SimpleTextWatcher modelTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkBtnUse();
        }
    };
    // 监听商品颜色输入框的文字改变事件
    private SimpleTextWatcher colorTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkBtnUse();
        }
    };
    // 监听商品链接输入框的文字改变事件
    private SimpleTextWatcher sendTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkBtnUse();
        }
    };

    public void checkBtnUse() {
        String name = et_name.getText().toString().trim();
        String modles = et_model.getText().toString().trim();
        String colors = et_color.getText().toString().trim();
        String send = et_lian.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Nulling the field after unregistering makes a repeated onDestroy skip the call
            // instead of unregistering twice.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                String name = et_name.getText().toString().trim();   //名字
                String modles = et_model.getText().toString().trim();
                String colors = et_color.getText().toString().trim();
                String send = et_lian.getText().toString().trim();
                // The level is read before the field checks but only compared after all of them
                // pass, so an empty field is reported first even for a low-level user.
                int level = UserManager.getInstance().getUserDetail().level;
                // Each check returns at the first empty or whitespace-only value, so only one
                // toast appears per tap, in the order name, model, color, link, picture.
                if (name == null || "".equals(name.trim())) {
                    ToastUtils.showShortToast(this, "请输入商品名称！");
                    return;
                }
                if (modles == null || "".equals(modles.trim())) {
                    ToastUtils.showShortToast(this, "请输入商品型号！");
                    return;
                }
                if (colors == null || "".equals(colors.trim())) {
                    ToastUtils.showShortToast(this, "请输入商品颜色！");
                    return;
                }
                if (send == null || "".equals(send.trim())) {
                    ToastUtils.showShortToast(this, "请输入商品链接！");
                    return;
                }
                if (filepath == null || "".equals(filepath.trim())) {
                    ToastUtils.showShortToast(this, "请选择商品图片！");
                    return;
                }
                // Levels 0 to 4 get the tip dialog and nothing is sent; level 5 or higher goes on
                // to the upload.
                if (level < 5) {
                    DialogHelper.showImageDialog(this, "小主！加油哦，你的等级达到5级就可以给缤果君发布愿望了呢！", R.drawable.icon_pop_tips);
                    return;
                }
                sendWish(name, modles, colors, send, filepath);
                break;
            case R.id.rl_img:
                photoDialogPop();
                break;
        }
    }

    public void sendWish(String name, String model, String color, String lian, String path) {
        try {
            File file = new File(Uri.parse(path).getPath());   // path is a file:// URI (see the picture broadcast)
            Map<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("name", name);
            reqMap.put("model", model);
            reqMap.put("color", color);
            reqMap.put("lian", lian);
            // The picture goes in the same string map as the text fields, under "path", as a path
            // rather than file contents.
            reqMap.put("path", file.getAbsolutePath());
            RequestManager.getInstance().uploadProduct(
                    null,
                    ApiUrls.shopWishUrl,
                    reqMap,
                    new ResultListener() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            // Only a successful upload gives feedback; the dialog uses mContext
                            // because "this" here would be the listener.
                            DialogHelper.showImageDialog(mContext, "小主，缤果君已成功接收您发布的愿望，缤果君会认真审核的！进展情况缤果君会跟小主回复的！", R.drawable.icon_pop_tips);
                        }

                        @Override
                        public void onException(String code, String msg) {

                        }

                        @Override
                        public void onError(Exception exception) {

                        }

                    }
            );
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * 选择照片
     */
    public void photoDialogPop() {
        PhotoPickDialog.show(this, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void confirm(String tag) {
                // Only the tag equal to the take_pictuire string opens the camera; any other tag
                // opens the album.
                if (tag.equals(getResources().getString(R.string.take_pictuire))) {
                    pickToCamera();
                } else {
                    pickToAlbum();
                }

            }
        });
    }

    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();
                // The action is compared again although the filter admits only this action.
                if (intent.getAction().equals("com.normelor.bingo.broadcast_path")) {
                    ArrayList<String> paths = intent.getStringArrayListExtra("path");
                    if (paths != null) {
                        // Only the first entry is used, so a list with several paths still yields
                        // a single picture.
                        String newFilePath = paths.get(0);
                        filepath = "file://" + newFilePath;
                        //加载圖片
                        Glide.with(context).load(Uri.parse(filepath)).into(img_product);
                        line_1.setVisibility(View.GONE);
                        line_2.setVisibility(View.GONE);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normelor.bingo.broadcast_path");
        // On API 33 and later the receiver is registered as not exported; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 从图库中选择图片
     */
    private void pickToAlbum() {
        // The album route does not broadcast from here; the picker gets from_Flag, the same value
        // the camera route sends as image_from_flag.
        LookImageActivity.startPick(ReleasseWishAct.this, 1, "选择头像", from_Flag);
    }

    /**
     * 拍摄图片
     */
    private void pickToCamera() {
        // The timestamp file name gives each capture a new file under the storage path's image
        // folder.
        cameraFile = new File(UserManager.getStoragePath() + "/image/" + System.currentTimeMillis() + ".jpg");
        // The camera app writes to EXTRA_OUTPUT, so the folder must exist before the capture
        // starts.
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {  // capture new image
            // resultCode is not read; a capture is treated as done only when the output file
            // exists, and then the path is sent as a one-item list.
            if (cameraFile != null && cameraFile.exists()) {

                ArrayList<String> photos = new ArrayList<String>();
                photos.add(cameraFile.getAbsolutePath());
                Intent intent = new Intent("com.normelor.bingo.broadcast_path");
                intent.putExtra("image_from_flag", from_Flag);
                intent.putExtra("path", photos);
                // Re-sending the camera result with the receiver's action and extras lets both
                // picture routes share the code that sets filepath and loads the preview.
                sendBroadcast(intent);
            }
        }
    }
}
