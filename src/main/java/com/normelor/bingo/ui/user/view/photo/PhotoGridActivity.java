/*
 * Shows a user's photos in a grid whose first cell is always an add-photo slot, loads the list
 * through PhotoPresenter and uploads new pictures. Album picks, camera shots and TakePhoto results
 * all end up as a "broadcast_path" broadcast tagged with from_Flag. The activity's own receiver
 * catches that broadcast and uploads each path through sendPersonalPhoto. A successful upload
 * sends message 2 to mhandler, which reloads the list; loginSuccess rebuilds mList, and message 1
 * hands it to the adapter. Private-photo and delete broadcasts, and returning from the editor,
 * also trigger a reload.
 */
package com.normelor.bingo.ui.user.view.photo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.ui.takephoto.TImage;
import com.normelor.bingo.ui.takephoto.TResult;
import com.normelor.bingo.ui.takephoto.TakePhotoActivity;
import com.normelor.bingo.ui.user.adater.PhotoGridActAdapter;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.presenter.PhotoPresenter;
import com.normelor.bingo.ui.user.view.info.EditPhotoGridActivity;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**   用户查看自己的照片  显示私密照片  */
public class PhotoGridActivity extends TakePhotoActivity implements View.OnClickListener, IphotoView {
    private PhotoPresenter mPresenter;
    private ImageView back_btn;
    private TextView edotpr_btn, btn_ok;
    private Context context;
    private PhotoGridActAdapter adapter;
    private List<PicBean> mList;//用户的照片列表
    private BroadcastReceiver receiver;
    /**
     * Put on every path broadcast this screen sends and compared in the receiver, so only images
     * picked for this screen are uploaded here.
     */
    private String from_Flag = "PhotoGridActivity";
    private  String userId;
    /**
     * One dialog shared by all uploads started from this screen.
     */
    private LoadingDialog loadDialog = null;
    private RelativeLayout rl_img,rl_all,rl_bn;
    private GridView gridView;
    private TextView txt_line;
    /**
     * Entry point; the userId extra is used for the list request and passed to every screen opened
     * from here.
     */
    public static void  startPhotoGridActivity(Context context ,String userId){
        Intent intent =new Intent(context, PhotoGridActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        loadDialog = new LoadingDialog(this);
        loadDialog.setLabel("正在上传...");
        context = this;
        userId=getIntent().getStringExtra("userId");
        Logger.getInstance().log("  userId  --  : "+userId);
        // mPresenter must exist before initData calls it, and initView must run before initData
        // because loginSuccess touches rl_all, rl_bn, txt_line and the adapter created there.
        mPresenter = new PhotoPresenter(this, context);
        registerBrodcat();
        initView();
        initData();
    }

    /**
     * Requests the list again; the result comes back through loginSuccess or loginError.
     */
    public void initData() {
        mPresenter.getPhotoList(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edotpr_btn = findViewById(R.id.edotpr_btn);
        edotpr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoGridActivity.this, EditPhotoGridActivity.class);
                intent.putExtra("from_act", "1");
                intent.putExtra("userId", userId);
                // onActivityResult reloads the list for REQUEST_CODE_EDIT whatever the resultCode.
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });
        rl_img=findViewById(R.id.rl_img);
        gridView = (GridView) findViewById(R.id.pic_gridview);
        rl_all=findViewById(R.id.rl_all);
        // The summary rows stay hidden until loginSuccess receives at least one photo.
        rl_all.setVisibility(View.GONE);
        rl_bn=findViewById(R.id.rl_bn);
        txt_line=findViewById(R.id.txt_line);
        rl_bn.setVisibility(View.GONE);
        txt_line.setVisibility(View.GONE);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // An empty PicBean at index 0 is the add-photo cell, so a list of size 1 means the user
        // has no photos.
        PicBean picBean = new PicBean();
        List<PicBean> list = new ArrayList<>();
        list.add(picBean);
        mList = list;
        adapter = new PhotoGridActAdapter(context, mList, "1");
        adapter.setPhotoClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (position == 0) {
                    //添加照片
                   photoDialogPop();
                } else {
                    // The viewer gets the list without the placeholder, so the index shifts by
                    // one: tapping grid position 3 opens the real photo at index 2.
                    ArrayList<PicBean> arrayList = new ArrayList<>();
                    for (int i = 1; i < mList.size(); i++) {
                        arrayList.add(mList.get(i));
                    }
                    ShowBigImgActivity.start(context, arrayList, position - 1, "1", userId);
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Opens the private-photo grid for the same userId.
                context.startActivity(new Intent(context, PrivatePhotoGridActivity.class).putExtra("userId", userId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering so a second onDestroy pass does not unregister it twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    @Override
    public void right() {
    }


    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void loginError(final String msg) {
        // Posted to mhandler so the toast runs on the thread that created the activity, whichever
        // thread the presenter calls back on.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                tips(msg);
            }
        });
    }
    public void tips(String tip) {
        ToastUtils.getInstance().showTipToast(context, tip);
    }


    @Override
    public void loginSuccess(List<PicBean> m) {
        // The old list is emptied before mList is pointed at a freshly built one.
        if (mList != null) {
            mList.clear();
        }
        PicBean picBean = new PicBean();
        List<PicBean> list = new ArrayList<>();
        list.add(picBean);
        rl_all.setVisibility(View.GONE);
        // Server order is reversed behind the placeholder, e.g. [A, B, C] becomes [placeholder, C,
        // B, A].
        if (m!=null&&m.size() != 0){
            for (int i = m.size() - 1; i >= 0; i--) {
                list.add(m.get(i));
            }
            // rl_all was hidden above and is shown again only when photos exist; a null or empty
            // list leaves just the placeholder.
            rl_all.setVisibility(View.VISIBLE);
            rl_bn.setVisibility(View.VISIBLE);
            txt_line.setVisibility(View.VISIBLE);
        }
        mList = list;
        // The adapter is updated through message 1 on mhandler rather than directly here.
        mhandler.sendEmptyMessage(1);
    }

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    break;
                case 2:
                    //刷新数据
                    initData();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Upper limit of images the album picker may return in one pick.
     */
    public static final int MAX_SHEET_COUNT = 9;
    /**
     * Request codes that onActivityResult uses to tell the system camera result from a return from
     * the editor.
     */
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_EDIT = 15;

    public void photoDialogPop() {
        PhotoPickDialog.show(this, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void confirm(String data) {
                // Only the take-picture label opens the camera; any other choice goes to the
                // album.
                if (data.equals(getResources().getString(R.string.take_pictuire))) {
                    pickToCamera();
                } else {
                    pickToAlbum();
                }
            }
        });
    }
    /**
     * Target file for the system camera below API 24; onActivityResult uploads it only if it
     * exists.
     */
    private File cameraFile;

    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                intent.getAction();
                // Uploads only when the action matches, a path list is present and the sender's
                // flag equals from_Flag.
                if (intent.getAction().equals("com.normelor.bingo.broadcast_path") && intent.getStringArrayListExtra("path") != null
                        && intent.getStringExtra("image_from_flag").equals(from_Flag)) {
                    final ArrayList<String> pickedImg = intent.getStringArrayListExtra("path");
                    // Posted to mhandler so each path starts its own upload from the handler's
                    // thread.
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < pickedImg.size(); i++) {
                                sendPersonalPhoto(pickedImg.get(i));
                            }
                        }
                    });
                } else if (intent.getAction().equals("com.normelor.bingo.ACTION_ADD_PHOTO_PRIVATE")
                        || intent.getAction().equals("com.normelor.bingo.ACTION_SET_PHOTO_PRIVATE")
                        || (intent.getAction().equals("com.normelor.bingo.ACTION_DELETE_PHOTO") && !"1".equals(intent.getStringExtra("flag_from")))) {
                    initData();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normelor.bingo.broadcast_path");
        filter.addAction("com.normelor.bingo.ACTION_ADD_PHOTO_PRIVATE");
        filter.addAction("com.normelor.bingo.ACTION_SET_PHOTO_PRIVATE");
        filter.addAction("com.normelor.bingo.ACTION_DELETE_PHOTO");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
    private void pickToAlbum() {
        // The picked paths come back as a path broadcast carrying from_Flag, not through
        // onActivityResult.
        LookImageActivity.startPick(this, MAX_SHEET_COUNT, "相册", from_Flag);
    }

    private void pickToCamera() {
        // Without the CAMERA permission only a toast is shown and no camera is opened.
        if (!checkCameraPermission()) {
            showTip("摄像头权限未打开，请打开后再试");
        } else {
            try {
                // Named by the current time in milliseconds under the storage path's image folder;
                // mkdirs creates that folder if needed.
                cameraFile = new File(UserManager.getStoragePath() + "/image/" + System.currentTimeMillis() + ".jpg");
                cameraFile.getParentFile().mkdirs();
                // From API 24 the TakePhoto base class takes the picture and delivers it to
                // takeSuccess; below that the system camera writes straight to cameraFile.
                if (Build.VERSION.SDK_INT >= 24) { // Android7.0及以上交给TakePhoto拍照
                    onCamerClick(getTakePhoto(),false);

                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            } catch (Exception ignored) {

            }
        }
    }

    private void showTip(String tip) {
        ToastUtils.getInstance().showTipToast(context, tip);
    }

    private boolean checkCameraPermission() {
        boolean result = true;
        // Checking with this process's own pid and uid tells whether the app itself holds CAMERA.
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        int checkPermission = checkPermission("android.permission.CAMERA", pid, uid);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // resultCode is not checked; whether the file exists decides if there is anything to
            // upload.
            if (cameraFile != null && cameraFile.exists()) {
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(cameraFile.getAbsolutePath());
                final Intent intent = new Intent("com.normelor.bingo.broadcast_path");
                intent.putExtra("image_from_flag", from_Flag);
                intent.putExtra("path", pathList);
                sendBroadcast(intent);
            }
        }else if (requestCode == REQUEST_CODE_EDIT){
            initData();
        }
        // super runs for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 用户自己增加照片
     */
    public void sendPersonalPhoto(final String path) {
        try {
            // The dialog is restarted for each upload, so with several paths the first upload to
            // finish hides it while others are still running.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.show();
            File file = new File(path);
            Map<String, String> param = new HashMap<>();
            // The "pic" entry carries the local file's absolute path to uploadPicture.
            param.put("pic", file.getAbsolutePath());
            RequestManager.getInstance().uploadPicture(null, ApiUrls.photoUploadUrl, param, new ResultListener() {
                @Override
                public void onSuccess(String code, String msg) {
                    Logger.getInstance().log("添加图片成功");
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    //刷新照片列表
                    mhandler.sendEmptyMessage(2);
                    // Records that the user now has at least one photo.
                    PrefsHelper.putBoolean(PrefsHelper.KEY_HAS_PHOTO, true);
                    //通知其他页面已添加照片
                    Intent intent = new Intent("com.normelor.bingo.ACTION_ADD_PHOTO");
                    sendBroadcast(intent);
                }

                @Override
                public void onException(String code, String msg) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    // Shows the message from the upload callback; onError below only logs.
                    ToastUtils.showShortToast(context, msg);
                    Logger.getInstance().log("添加图片失败" + msg);
                }

                @Override
                public void onError(Exception e) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    Logger.getInstance().log("添加图片失败" + e.getMessage());
                }
            });
        } catch (Exception e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            Logger.getInstance().log("添加图片失败");
            e.printStackTrace();
        }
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
        // Reached only on the API 24+ camera path started by onCamerClick.
        super.takeSuccess(result);
        showImg(result.getImages());
    }


    private void showImg(ArrayList<TImage> images) {
        ArrayList<String> pathList = new ArrayList<>();
        // Only the first image is used.
        pathList.add(images.get(0).getOriginalPath());
        final Intent intent = new Intent("com.normelor.bingo.broadcast_path");
        intent.putExtra("image_from_flag", from_Flag);
        intent.putExtra("path", pathList);
        // Sent as the same path broadcast that album picks use, so the upload goes through the
        // receiver in registerBrodcat.
        sendBroadcast(intent);
    }
}
