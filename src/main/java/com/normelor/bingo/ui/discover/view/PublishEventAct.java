/*
 * Runs the screen for composing and publishing a post made of text, an optional location and
 * either up to nine pictures (tag "1") or one recorded video (tag "2"), optionally tied to a
 * topic. Picked or shot picture paths come back as broadcasts on the app's path action, which the
 * receiver appends to rList, counts in sum and copies into mList, the adapter's list. mList keeps
 * a trailing empty entry until nine pictures are held. The handler then refreshes the grid.
 * right() validates the text and hands off to sendUpPic, which re-encodes files through savePic,
 * or to sendUpMovie.
 */
package com.normelor.bingo.ui.discover.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.ui.discover.adapter.PublishPicActAdapter;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.takephoto.TImage;
import com.normelor.bingo.ui.takephoto.TResult;
import com.normelor.bingo.ui.takephoto.TakePhotoActivity;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 发布 Activity
 */
public class PublishEventAct extends TakePhotoActivity implements XListView.XListViewListener {
    /**
     * 视频录制
     */
    public static final int REQUEST_CODE_VIDEO = 38;
    /**
     * 定位
     */
    public static final int REQUEST_CODE_LOCTOPM = 39;
    /**
     * 拍照
     */
    public static final int CAMERA_REQUEST_CODE = 68;
    /**
     * Upper bound on chosen pictures; both the album pick limit and the point at which the
     * trailing empty grid entry is dropped derive from it.
     */
    public static final int MAX_SHEET_COUNT = 9;


    private Context context;
    private TextView publish;
    private EditText ed_content;
    private List<String> mList;
    private GridView gridView;
    private PublishPicActAdapter adapter;
    private TextView txt_location;
    private ImageView back_btn;
    private RelativeLayout location_layout;
    private RelativeLayout rl_publish;
    /**
     * Number of pictures currently chosen, kept in step with rList by the broadcast receiver
     * (adds) and delPicClick (subtracts one).
     */
    private int sum;
    private String tag;
    private TopicInfo topicInfo;
    private BroadcastReceiver receiver;
    private TextView edit_number;
    private TextView tv_title;
    private File cameraFile;
    /**
     * Path returned by the video recorder; non-empty is what right() requires before a tag "2"
     * post is sent.
     */
    private String videopath;
    private LoadingDialog loadDialog = null;
    /**
     * Marker put into and checked on path broadcasts so this screen only takes pictures picked for
     * it.
     */
    private String from_Flag = "PublishEventAct";

    /**
     * Static launcher; tag is read back in right(), where "1" sends pictures and "2" sends a
     * video, and topicInfo is only added when present so getSerializableExtra yields null
     * otherwise.
     */
    public static void start(Context context, String tag, TopicInfo topicInfo) {
        Intent intent = new Intent(context, PublishEventAct.class);
        intent.putExtra("tag", tag);
        if (topicInfo != null) {
            intent.putExtra("topicInfo", topicInfo);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);

        loadDialog = new LoadingDialog(this);
        loadDialog.setLabel("正在发布...");
        tag = getIntent().getStringExtra("tag");
        topicInfo = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        context = PublishEventAct.this;
        initView();
        registerBrodcat();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        // Leaving asks for confirmation through a dialog whose wording depends on whether a topic
        // is being published.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicInfo != null) {
                    DialogHelper.showCompleteDialog(context, R.drawable.icon_pop_tips, "您的话题未发布，确定要放弃发布吗？", "继续发布", "放弃发布", true);
                } else {
                    DialogHelper.showCompleteDialog(context, R.drawable.icon_pop_tips, "您的动态未发布，确定要放弃发布吗？", "继续发布", "放弃发布", true);
                }
            }
        });
        publish = (TextView) findViewById(R.id.publish);
        publish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                right();
            }
        });

        txt_location = (TextView) findViewById(R.id.txt_location);
        location_layout = (RelativeLayout) findViewById(R.id.location_layout);
        location_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When the user hides their location in privacy settings the location picker is
                // not opened at all, only a toast is shown.
                if (PrefsHelper.getBoolean("key_private_location", false)) {
                    ToastUtils.showShortToast(context, "已设置隐藏位置，请在隐私中设置！");
                } else {
                    Intent intent = new Intent(PublishEventAct.this, LocationListActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOCTOPM);
                }
            }
        });
        // Initial location text: the placeholder string when hidden, otherwise the user's stored
        // remark if non-empty; the send methods treat the placeholder text as no location.
        if (PrefsHelper.getBoolean("key_private_location", false)) {
            txt_location.setText(R.string.where_are_you);
        } else {
            if (UserManager.getInstance().getRemark() != null && !"".equals(UserManager.getInstance().getRemark()))
                txt_location.setText(UserManager.getInstance().getRemark());
        }


        rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
        ed_content = (EditText) findViewById(R.id.ed_content);
        edit_number = (TextView) findViewById(R.id.edit_number);

        // 输入内容 监听
        ed_content.addTextChangedListener(mTextWatcher);

        gridView = (GridView) findViewById(R.id.pic_gridview);
        // The grid starts with a single empty-string entry; PublishPicActAdapter is created with
        // count 1 and the list built here.
        String path = new String();
        mList = new ArrayList<String>();
        mList.add(path);
        if (topicInfo != null) {
            tv_title.setText("发布话题");
            // For a topic the title appears as the hint, and right() also prefixes that title to
            // the text that is sent.
            ed_content.setHint(topicInfo.getTitle());
        }
        adapter = new PublishPicActAdapter(context, mList, 1, tag, false);
        adapter.setDiffernClick(new PublishPicActAdapter.OnDiffenteClick() {
            @Override
            public void setVideoClick(int position) {
                Intent intent = new Intent(PublishEventAct.this, MovieRecorderView.class);
                startActivityForResult(intent, REQUEST_CODE_VIDEO);

            }

            @Override
            public void setPicClick(int position) {
                photoDialogPop();
            }

            @Override
            public void setVideoShowClick(int position) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                File file = new File(videopath);
                if (Build.VERSION.SDK_INT < 24) {
                    Logger.getInstance().log("setVideoShowClick  : 2");
                    intent.setDataAndType(Uri.parse("file://" + videopath), "video/mp4");
                    startActivity(intent);
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(PublishEventAct.this, getPackageName() + ".fileprovider", file), "video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            }

            @Override
            public void delVideoClick(int position) {
                // Removing the video resets the grid to the same single empty entry and count 1
                // used at start, and clears videopath so right() will ask for a recording.
                videopath = null;
                mList.clear();
                String path = new String();
                mList.add(path);
                adapter.setNo(1, false);
                adapter.setList(mList);
            }

            @Override
            public void delPicClick(int position, int flag) {
                // Drops the picture at the tapped index from rList, then rebuilds mList as the
                // remaining paths plus one empty entry; e.g. removing index 1 of [a,b,c] with sum
                // 3 gives sum 2 and mList [a,c,""].
                sum = sum - 1;
                Logger.getInstance().log("rList.size() : " + rList.size() + "  position : " + position);
                for (int i = 0; i < rList.size(); i++) {
                    if (i == position) {
                        rList.remove(i);
                    }
                }
                mList.clear();
                mList.addAll(rList);
                String path = new String();
                mList.add(path);
                adapter.setNo(sum, true);
                adapter.setList(mList);

            }
        });
        gridView.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SendNewsPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendNewsPage");
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and nulls it so a second call skips the
        // unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;

        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the counter on every edit, after the text is final.
            setLeftCount();
        }
    };

    @Override
    public void left() {
    }

    /**
     * Shows the trimmed character count against 300, e.g. " hi there " gives "8/ 300".
     */
    private void setLeftCount() {
        long count = getInputCount();
        edit_number.setText(count + "/ 300");

    }

    /**
     * 获取输入框内字数
     */
    private long getInputCount() {
        return calculateLength(ed_content.getText().toString().trim());
    }

    /**
     * 计算分享内容的字数，每个字符计一个字
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            len++;
        }
        return Math.round(len);
    }


    public void photoDialogPop() {

        PhotoPickDialog.show(this, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void confirm(String str) {
                // The dialog reports the chosen option's label; only the take-photo label opens
                // the camera, any other choice opens the album.
                if (str.equals(getResources().getString(R.string.take_pictuire))) {
                    pickToCamera();
                } else {
                    pickToAlbum();
                }
            }
        });

    }

    /**
     * 注册广播接收者
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Reacts only to the path action and only when the sender's image_from_flag equals
                // this screen's from_Flag; the "count" extra is parsed as an int and added to sum
                // before the grid data is rebuilt.
                if (intent.getAction().equals("com.normelor.bingo.broadcast_path")) {
                    List<String> list = intent.getStringArrayListExtra("path");
                    if (list != null) {
                        if (intent.getStringExtra("image_from_flag").equals(from_Flag)) {
                            ArrayList<String> tList = intent.getStringArrayListExtra("path");
                            Logger.getInstance().log("BroadcastReceiver  list  : " + tList.size());
                            rList.addAll(tList);


                            String count = intent.getStringExtra("count");
                            sum += Integer.parseInt(count);
                            handlerData(rList, sum);
                            // The grid update is routed through mHandler message 1, which pushes
                            // sum and mList to the adapter.
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normelor.bingo.broadcast_path");
        // From API 33 the receiver is registered as not exported, so it only gets broadcasts sent
        // from within this app; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Paths of every chosen picture in pick order, without the empty grid entry.
     */
    private List<String> rList = new ArrayList<String>();

    /**
     * Rebuilds mList from the picked paths, adding a trailing empty entry unless sum equals nine;
     * e.g. three paths give a list of four, nine paths a list of nine.
     */
    public void handlerData(List<String> list, int sum) {
        if (sum == MAX_SHEET_COUNT) {
            mList.clear();
            mList.addAll(list);
        } else {
            mList.clear();
            mList.addAll(list);
            mList.add("");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 shows sum pictures, 2 switches the grid to the single recorded video held
            // in mList, 3 refreshes the location text from the user's stored remark when it is
            // non-empty.
            switch (msg.what) {
                case 1:
                    adapter.setNo(sum, true);
                    adapter.setList(mList);
                    break;
                case 2:
                    adapter.setNo(1, true);
                    adapter.setList(mList);
                    break;
                case 3:
                    if (UserManager.getInstance().getRemark() != null && !"".equals(UserManager.getInstance().getRemark()))
                        txt_location.setText(UserManager.getInstance().getRemark());
                    break;
            }
        }
    };

    private void pickToAlbum() {
        // Requests only the remaining free slots, e.g. sum 4 lets the album return at most 5
        // pictures.
        LookImageActivity.startPick(PublishEventAct.this, MAX_SHEET_COUNT - sum, "选择头像", from_Flag);
    }

    private void pickToCamera() {
        // The camera permission is checked first; when it is missing only a toast is shown and
        // nothing is launched.
        if (!checkCameraPermission()) {
            showTip("摄像头权限未打开，请打开后再试");
        } else {
            // A timestamp-named jpg under the user storage path is prepared and its parent
            // directories are created, as the pre-24 camera intent writes into this file.
            cameraFile = new File(UserManager.getStoragePath() + "/" + System.currentTimeMillis() + ".jpg");
            cameraFile.getParentFile().mkdirs();
            try {
                // From API 24 the capture goes through the TakePhotoActivity flow, whose result
                // arrives in takeSuccess; older versions start the system camera with cameraFile
                // as output and get CAMERA_REQUEST_CODE back here.
                if (Build.VERSION.SDK_INT >= 24) {
                    onCamerClick(getTakePhoto(), false);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }
            } catch (Exception e) {
            }
        }
    }

    private void showTip(String msg) {
        ToastUtils.showShortToast(context, msg);
    }

    /**
     * 检测摄像头权限
     */
    private boolean checkCameraPermission() {
        // Queries the permission for this process's own pid and uid; any state other than granted
        // counts as missing.
        int status = checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(), android.os.Process.myUid());
        if (status != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log("onActivityResult  requestCode = " + requestCode + "  resultCode = " + resultCode);
        if (requestCode == CAMERA_REQUEST_CODE) {
            Logger.getInstance().log("onActivityResult    data: " + (data == null ? null : data.getStringExtra(MediaStore.EXTRA_OUTPUT)));
            // The shot is accepted only if the camera actually wrote cameraFile; its path is then
            // broadcast with count "1", so it takes the same receiver path as album picks.
            if (cameraFile != null && cameraFile.exists()) {
                List<String> list = new ArrayList<>();
                list.add(cameraFile.getAbsolutePath());
                Intent intent = new Intent("com.normelor.bingo.broadcast_path");
                intent.putExtra("image_from_flag", from_Flag);
                intent.putExtra("path", (ArrayList<String>) list);
                intent.putExtra("count", "1");
                Logger.getInstance().log("onActivityResult 拍照返回 path  : " + list);
                sendBroadcast(intent);
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            if (data == null) {
                return;
            }
            // A recording replaces the grid contents with the single video path; an empty path
            // leaves the grid unchanged.
            videopath = data.getStringExtra("video_path");
            if (!AppUtils.isEmptyString(videopath)) {
                mList.clear();
                mList.add(videopath);
                mHandler.sendEmptyMessage(2);
            }
        } else if (requestCode == REQUEST_CODE_LOCTOPM) {
            // No or empty location falls back to the placeholder text, which the send methods
            // later translate into an empty location.
            if (data == null || data.getStringExtra("location") == null || "".equals(data.getStringExtra("location"))) {
                txt_location.setText(R.string.where_are_you);
                return;
            } else {
                String location = data.getStringExtra("location");
                txt_location.setText("" + location);
                Logger.getInstance().log("选择位置返回 location  : " + location);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void right() {
        // The text sent is the topic title (when present) followed by the trimmed input, so a
        // topic post with no input still has text.
        String description = (topicInfo == null ? "" : topicInfo.getTitle()) + ed_content.getText().toString().trim();
        Logger.getInstance().log("发布图片 isGB2312 : " + isGB2312(description));
        Logger.getInstance().log("发布图片 isChar : " + isChar(description));
        // Checks run in order: empty, all digits, only ASCII letters and shorter than 6, only CJK
        // ideographs and shorter than 2; e.g. "hello" is rejected by the third check and a single
        // ideograph by the fourth.
        if (AppUtils.isEmptyString(description)) {
            ToastUtils.getInstance().showTipToast(context, "请输入发布主题");
        } else if (isNumeric(description)) {
            ToastUtils.showShortToast(this, "发布的主题不能为纯数字");
        } else if (isChar(description) && description.length() < 6) {
            ToastUtils.showShortToast(this, "请详情描述发布的主题");
        } else if (isGB2312(description) && description.length() < 2) {
            ToastUtils.showShortToast(this, "请详情描述发布的主题");
        } else {

            if ("1".equals(tag)) {
                // Pictures are required: the first grid entry must be a real path, since an empty
                // first entry means nothing was picked.
                if ((mList != null) && (mList.size() > 0) && !AppUtils.isEmptyString(mList.get(0))) {
                    // Below nine pictures the last mList entry is the empty one and is left out;
                    // e.g. sum 2 with [a,b,""] sends [a,b], while nine pictures send mList
                    // unchanged.
                    if (sum < 9) {
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < (mList.size() - 1); i++) {
                            list.add(mList.get(i));
                        }
                        sendUpPic(list, description);
                    } else {
                        sendUpPic(mList, description);
                    }
                } else {
                    ToastUtils.getInstance().showTipToast(context, "请选择至少一张图片");
                    return;
                }
            } else if ("2".equals(tag)) {
                // Video posts need a non-empty videopath; mList alone is never empty because it
                // always keeps at least one entry.
                if ((mList != null) && (mList.size() > 0) && !AppUtils.isEmptyString(videopath)) {
                    sendUpMovie(videopath, description);
                } else {
                    ToastUtils.getInstance().showTipToast(context, "请录制一段视频");
                    return;
                }
            }
        }
    }

    /**
     * 发布带图片消息接口
     */
    public void sendUpPic(final List<String> paths, final String description) {
        try {
            // Any visible loading dialog is dismissed before it is shown again; every callback and
            // the catch block below dismiss it.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.show();
            // The pictures are re-encoded first and the copies' paths are sent comma-joined as
            // upfile; pictures that fail to re-encode are simply not in this list.
            List<String> mlist = savePic(paths);
            Map<String, String> params = new HashMap<>();
            params.put("upfile", AppUtils.joinWithComma(mlist));
            // Coordinates go as latitude and longitude joined by "$".
            params.put("lnglat", UserManager.getInstance().getLatitude() + "$" + UserManager.getInstance().getLongitude());
            // Location is sent empty when hidden by privacy or still showing the placeholder text,
            // otherwise the label as shown.
            if (PrefsHelper.getBoolean("key_private_location", false)) {
                params.put("location", "");
            } else if (txt_location.getText().toString().equals(getResources().getString(R.string.where_are_you))) {
                params.put("location", "");
            } else {
                params.put("location", txt_location.getText().toString());
            }
            params.put("title", description);
            if (topicInfo != null)
                params.put("topicid", topicInfo.getId());
            Logger.getInstance().log("发布动态--话题 ： " + params.toString());

            // On success the publish flag is stored, RESULT_OK is set, the UserManager handler (if
            // any) gets message 2, and the screen finishes; server and network failures only
            // dismiss the dialog and toast.
            RequestManager.getInstance().uploadPost(null, ApiUrls.newsSendUrl, params, new ResultListener() {

                @Override
                public void onSuccess(String result, String msg) {
                    Logger.getInstance().log("添加图片成功");
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    PrefsHelper.putBoolean(PrefsHelper.KEY_PUBLISH_STATE, true);
                    showTip("发布成功！");
                    PublishEventAct.this.setResult(Activity.RESULT_OK, new Intent());
                    if (UserManager.getInstance().getHandler() != null) {
                        UserManager.getInstance().getHandler().sendEmptyMessage(2);
                    }
                    finish();
                }

                @Override
                public void onException(String errorCode, String errorDesc) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }

                    Logger.getInstance().error("发布失败！" + errorDesc);
                    showTip(errorDesc);
                }

                @Override
                public void onError(Exception e) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    Logger.getInstance().error("发布失败！" + e.getMessage());
                    showTip("发布失败！");
                }
            });
        } catch (Exception e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            Logger.getInstance().error("PublishEventAct  发布失败！");
            showTip("发布失败！");
            e.printStackTrace();
        }
    }

    /**
     * 发布带视频消息接口
     */
    public void sendUpMovie(final String path, final String description) {
        try {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.show();
            Map<String, String> params = new HashMap<>();
            // The raw recorded file path goes as upfile, without the re-encoding used for pictures
            // and without coordinates.
            params.put("upfile", path);
            if (PrefsHelper.getBoolean("key_private_location", false)) {
                params.put("location", "");
            } else if (txt_location.getText().toString().equals(getResources().getString(R.string.where_are_you))) {
                params.put("location", "");
            } else {
                params.put("location", txt_location.getText().toString());
            }

            if (topicInfo != null)
                params.put("topicid", topicInfo.getId());
            params.put("title", description);

            // Success stores the publish flag, returns RESULT_OK and finishes, but unlike
            // sendUpPic sends no message to the UserManager handler.
            RequestManager.getInstance().uploadFiles(null, ApiUrls.newsSendUrl, params, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    Logger.getInstance().log("添加视频成功");
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    PrefsHelper.putBoolean(PrefsHelper.KEY_PUBLISH_STATE, true);
                    showTip("发布成功！");
                    PublishEventAct.this.setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }

                @Override
                public void onException(String errorCode, String errorDesc) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    Logger.getInstance().error("发布失败！ errorCode：" + errorCode + "  errorMsg：" + errorDesc);
                    showTip(errorDesc);
                }

                @Override
                public void onError(Exception e) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    Logger.getInstance().error("发布失败！" + e.getMessage());
                    showTip("发布失败！");
                }
            });
        } catch (Exception e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            Logger.getInstance().error("发布失败！");
            showTip("发布失败！");
            e.printStackTrace();
        }
    }

    /**
     * Decodes each photo and writes it again as a JPEG at quality 100 under the picture dir's
     * bg_image folder. Returns the new absolute paths in input order, leaving out any that failed.
     */
    public List<String> savePic(List<String> paths) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            try {
                String path = "file://" + paths.get(i);
                Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
                String dir = PicIdStore.getPicDir() + "/bg_image" + "/";
                File dirFile = new File(dir);  //目录转化成文件夹
                if (!dirFile.exists()) {              //如果不存在，那就建立这个文件夹
                    dirFile.mkdirs();
                }                          //文件夹有啦，就可以保存图片啦
                // Names combine the current millis with the loop index, so files written in the
                // same millisecond still differ, e.g. "<millis>_2.jpg" for the third input.
                String file = System.currentTimeMillis() + "_" + i + ".jpg";
				/*
				 * 声明文件对象
				 */
                File myCaptureFile = new File(dirFile, file);

				/*
				 * 声明输出流
				 */
                FileOutputStream fos = new FileOutputStream(myCaptureFile);
				/*
				 * 压缩位图
				 */
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				/*
				 * 刷新输出流
				 */
                fos.flush();
				/*
				 * 结束OutputStream
				 */
                fos.close();
                // The decoded bitmap is recycled once written to free its pixel memory before the
                // next picture is decoded.
                bmp.recycle();
                list.add(myCaptureFile.getAbsolutePath());
            } catch (Exception e) {
                // A failure for one picture is only printed; the loop moves on and that path is
                // left out of the result.
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Scans from the last char backwards and returns true only if every char is a digit; an empty
     * string also yields true.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * Same backward scan, true only when every char is an ASCII letter a–z or A–Z; an empty string
     * yields true.
     */
    public static boolean isChar(String str) {
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while ((str.charAt(i) >= 'a' && str.charAt(i) <= 'z') || (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z'));
        return false;
    }

    /**
     * Tests each char against the CJK ideograph range U+4E00 to U+9FA5 and stops at the first
     * miss; an empty string keeps the initial true.
     */
    public static Boolean isGB2312(String str) {
        Boolean temp = true;
        for (int i = 0; i < str.length(); i++) {
            temp = Pattern.matches("[\u4E00-\u9FA5]", str.substring(i, i + 1));
            if (temp == false) {
                break;
            }

        }
        return temp;
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first returned image is used; its compressed path is broadcast like a camera
        // shot.
        showImg(result.getImages());
    }

    /**
     * Sends the path on the same action, flag and count "1" as the pre-24 camera branch, so the
     * receiver appends it and adds one to sum.
     */
    private void showImg(ArrayList<TImage> list) {
        List<String> array = new ArrayList<>();
        String path = list.get(0).getCompressPath();
        array.add(path);
        Intent intent = new Intent("com.normelor.bingo.broadcast_path");
        intent.putExtra("image_from_flag", from_Flag);
        intent.putExtra("path", (ArrayList<String>) array);
        intent.putExtra("count", "1");
        Logger.getInstance().log("onActivityResult 拍照返回 path  : " + array);
        sendBroadcast(intent);
    }

}
