/*
 * Shows one user's photos in a grid, lets the user mark chosen photos private at a price, add
 * photos by camera or album, and open an edit screen. The presenter loads the list and calls back
 * loginSuccess, which rebuilds mList with a placeholder bean at index 0 and asks mhandler to hand
 * it to the adapter. New image paths arrive as a broadcast tagged with from_Flag, and each path is
 * uploaded. Every successful upload or privacy change sends message 2, which reloads the list.
 * mhandler is the shared route by which callbacks reach the views.
 */
package com.normelor.bingo.ui.user.view.photo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.ui.user.adater.PrivatePhotoGridActAdapter;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.presenter.PhotoPresenter;
import com.normelor.bingo.ui.user.view.info.EditPhotoGridActivity;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrivatePhotoGridActivity extends UI implements View.OnClickListener, IphotoView{
	private Context context;
	private String userId;
	/**
	 * Index 0 always holds a placeholder bean added in initView and loginSuccess, so real photos
	 * start at index 1.
	 */
	private List<PicBean> mList;
	private GridView gridView;
	private PrivatePhotoGridActAdapter adapter;
	private ImageView back_btn;
	private TextView btn_ok;
	private TextView edotpr_btn;
	private RelativeLayout rl_all;
	private RelativeLayout rl_img;
	private TextView txt_reduce;
	private TextView txt_number;
	private TextView txt_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_user_photo_private);
		userId = getIntent().getStringExtra("userId");
		initView();
		// The presenter must exist before initData, which calls it straight away.
		mPresenter = new PhotoPresenter(this, context);
		initData();
		// The receiver registered here stays live until onDestroy unregisters it.
		registerBrodcat();
	}
	public void initData() {
		mPresenter.getPhotoListForPrivate(userId);
	};
	public static final int REQUEST_CODE_EDIT_P = 17;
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
		edotpr_btn = (TextView) findViewById(R.id.edotpr_btn);
		edotpr_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PrivatePhotoGridActivity.this,
						EditPhotoGridActivity.class);
				i.putExtra("from_act", "2");
				i.putExtra("userId", userId);
				// The result comes back through onActivityResult, which resets nub and reloads the
				// list.
				startActivityForResult(i, REQUEST_CODE_EDIT_P);
			}
		});
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		gridView = (GridView) findViewById(R.id.pic_gridview);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		// The list starts with only the placeholder, so the grid has that single entry until the
		// presenter answers.
		PicBean a = new PicBean();
		List<PicBean> mList1 = new ArrayList<PicBean>();
		mList1.add(a);
		mList = mList1;
		adapter = new PrivatePhotoGridActAdapter(context, mList, "1");
		// Every photo click opens the camera/album picker, whatever the position.
		adapter.setPhotoClickListener(new OnPositionClickListener() {
			@Override
			public void onClick(View v, int position) {
				photoDialogPop();
			}
		});
		adapter.setTextCallback(new PrivatePhotoGridActAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
				// The adapter reports a count here, and btn_ok adds it to privateCount when
				// checking the two-photo limit.
				nub = count;
			}
		});
		gridView.setAdapter(adapter);
		txt_reduce = (TextView) findViewById(R.id.txt_reduce);
		txt_reduce.setOnClickListener(this);
		txt_number = (TextView) findViewById(R.id.txt_number);
		// The price starts at 10, and the reduce and add buttons change it in steps of 5.
		txt_number.setText("10");
		txt_add = (TextView) findViewById(R.id.txt_add);
		txt_add.setOnClickListener(this);
	}

	/**
	 * Reset to 0 whenever the edit screen returns.
	 */
	private int nub = 0;
	private int count;
	private int sub;
	@Override
	public void onClick(View view) {
		String unpicid = null;
		switch (view.getId()) {
		case R.id.txt_reduce:
			// The displayed value drops by 5 only if the result stays at least 5, so 10 becomes 5
			// but 5 is left unchanged.
			count = Integer.parseInt(txt_number.getText().toString().trim());
			count = count - 5;
			if (count >= 5) {
				mhandler.sendEmptyMessage(3);
			}
			break;
		case R.id.txt_add:
			// There is no upper bound, so 10 becomes 15, then 20, and so on.
			sub = Integer.parseInt(txt_number.getText().toString().trim());
			sub = sub + 5;
			mhandler.sendEmptyMessage(4);
			break;
		case R.id.btn_ok:
			// ids are joined onto a null string, so the leading "null," is cut off below
			String picid = null;
			privateCount = 0;
			String txtcost = txt_number.getText().toString().trim();
			// Starting at 1 skips the placeholder. Example: photo 7 selected and photo 3 already
			// private gives picid "null,7" and unpicid "null,3".
			for (int i = 1; i < mList.size(); i++) {
				PicBean mBean = mList.get(i);
				if (mBean.isSelected()) {
					picid = picid + "," + mBean.getPicid();
				}
				if ("1".equals(mBean.getPrivate())) {
					unpicid = unpicid + "," + mBean.getPicid();
					privateCount++;
				}
			}
			if (unpicid != null && unpicid.length() > 0) {
				// substring(4) drops "null" and keeps the leading comma, so the example becomes
				// picid "null,7,3". Photos already private are resent along with the selected
				// ones.
				picid += unpicid.substring(4, unpicid.length());
			}
			String isvip = UserManager.getInstance().getUserBean()
					.getUserinfo().getIsvip();
			if ("1".equals(isvip)) {
				// When isvip is "1", the total is capped at 2. For example, privateCount 1 plus
				// nub 2 gives 3, which shows the toast and sends no request.
				int temp = privateCount + nub;//private nub
				if (temp > 2) {
					ToastUtils.getInstance().showTipToast(context, "普通特权只能设置2张私密照");
				} else {
					if (picid != null && picid.length() > 0) {
						// substring(5) drops "null,", so "null,7,3" is sent as "7,3".
						setPrivatePhoto(picid.substring(5, picid.length()),txtcost);
					} else {
						ToastUtils.getInstance().showTipToast(context, "请选择照片");
					}
				}
				
			} else {
				// Any isvip value other than "1" skips the count limit entirely.
				if (picid != null && picid.length() > 0) {
					setPrivatePhoto(picid.substring(5, picid.length()),txtcost);
				} else {
					ToastUtils.getInstance().showTipToast(context, "请选择照片");
				}
			}
			break;

		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter is handed the list object that loginSuccess just built.
				adapter.setList(mList);
				break;
			case 2:
				initData();
				break;
			case 3:
				txt_number.setText(count + "");
				break;
			case 4:
				txt_number.setText(sub + "");
				break;
			}
		}
	};

	private PhotoPresenter mPresenter;
	public final static int REQUEST_CODE_CAMERA_P = 28;
	public final static int MAX_SHEET_COUNT = 9;
	private int privateCount;
	private File cameraFile;
	private String from_Flag = "PrivatePhotoGridActivity";
	private BroadcastReceiver receiver;
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Unregistering mirrors registerBrodcat, and nulling the field keeps a second call
			// from unregistering twice.
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	@Override
	public void loginError(final String msg) {
		// The message is posted so the toast runs through the handler's thread.
		mhandler.post(new Runnable() {
			@Override
			public void run() {
				tips(msg);
			}
		});
	}
	public void tips(String msg) {
		ToastUtils.getInstance().showTipToast(context, msg);
	}
	@Override
	public void loginSuccess(List<PicBean> mLists) {
		// The old list is emptied before mList is pointed at the newly built one.
		if (mList != null) {
			mList.clear();
		}
		PicBean rmb = new PicBean();
		List<PicBean> mList1 = new ArrayList<PicBean>();
		mList1.add(rmb);
		// The photo area stays hidden when the server returns no photos.
		rl_all.setVisibility(View.GONE);
		if (mLists != null && mLists.size() != 0) {
			// Server entries are copied in reverse order after the placeholder, so the last
			// returned photo shows first.
			for (int i = mLists.size() - 1; i >= 0; i--) {
				mList1.add(mLists.get(i));
			}
			rl_all.setVisibility(View.VISIBLE);
		}
		mList = mList1;
		mhandler.sendEmptyMessage(1);
	}
	@Override
	public void showLoadDialog() {}
	@Override
	public void dismissLoadDialog() {}
	@Override
	public void right() {}
	public void photoDialogPop() {
		PhotoPickDialog.show(this, new PhotoPickDialog.PhotoPickListener() {
			@Override
			public void confirm(String pos) {
				String take = getResources().getString(R.string.take_pictuire);
				// The chosen label is compared with the take_pictuire string, and any other choice
				// opens the album.
				if (pos.equals(take)) {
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
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (intent.getAction().equals(
						"com.normelor.bingo.broadcast_path")) {
					final ArrayList<String> pickedImg = intent
							.getStringArrayListExtra("path");
					// Only path lists tagged with this screen's from_Flag are uploaded, so
					// broadcasts meant for other screens are ignored.
					if (pickedImg != null
							&& intent.getStringExtra("image_from_flag")
									.equals(from_Flag)) {
						mhandler.post(new Runnable() {
							@Override
							public void run() {
								// Uploads are started one by one. Each success sends its own
								// message 2, so the list may reload several times.
								for (int i = 0; i < pickedImg.size(); i++) {
									sendPersonalHeader(pickedImg.get(i));
								}
							}
						});
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.normelor.bingo.broadcast_path");
		// On API 33 and above the receiver is registered as not exported, so only broadcasts from
		// this app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void pickToAlbum() {
		final int maxSelected = MAX_SHEET_COUNT;
		// The picker is told this screen's flag, and at most MAX_SHEET_COUNT (9) images can be
		// chosen.
		LookImageActivity.startPick(this, maxSelected, "选择头像",from_Flag);
	}

	private void pickToCamera() {
		// A timestamp in milliseconds names the file, and the photo directory is created before
		// the camera writes to it.
		cameraFile = new File(UserManager.getStoragePath() + "/photo/"
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA_P);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CAMERA_P) {// 相机获取
			// Whether the file exists, not resultCode, decides if a photo was taken.
			if (cameraFile != null && cameraFile.exists()) {
				ArrayList<String> paths = new ArrayList<String>();
				paths.add(cameraFile.getAbsolutePath());
				// The camera path is rebroadcast with the same action and flag, so it goes through
				// the same receiver and upload path as album picks.
				Intent intent = new Intent(
						"com.normelor.bingo.broadcast_path");
				intent.putExtra("path", paths);
				intent.putExtra("image_from_flag", from_Flag);
				sendBroadcast(intent);
			}
		} else if (requestCode == REQUEST_CODE_EDIT_P) {
			// Returning from the edit screen clears the adapter-reported count and reloads, since
			// private states may have changed.
			nub = 0;
			initData();
		} 
	}
	public void sendPersonalHeader(String imgPath) {
		try {
			File imgFile = new File(imgPath);
			Map<String, String> fileListKey = new HashMap<String, String>();
			fileListKey.put("pic", imgFile.getAbsolutePath());
			RequestManager.getInstance().uploadPicture(null, ApiUrls.photoUploadUrl, fileListKey, new ResultListener() {
				@Override
				public void onSuccess(String code, String response) {
					Logger.getInstance().log("添加图片成功");
					// Message 2 reloads the grid, and the broadcast lets other screens know a
					// private photo was added.
					mhandler.sendEmptyMessage(2);
					Intent intent = new Intent(
							"com.normelor.bingo.ACTION_ADD_PHOTO_PRIVATE");
					sendBroadcast(intent);
				}
				@Override
				public void onException(String code, String msg) {
					Logger.getInstance().log("添加图片失败"+msg);
				}
				@Override
				public void onError(Exception e) {
					Logger.getInstance().log("添加图片失败"+e.getMessage());
				}
			});
		} catch (Exception e) {
			Logger.getInstance().log("添加图片失败");
			e.printStackTrace();
		}
	}
	public void setPrivatePhoto(String picid,String cost) {
		try {
			JSONObject mJsonObject = new JSONObject();
			// picid is a comma-joined id string such as "7,3", and cost is the price text exactly
			// as shown.
			mJsonObject.put("picid", picid);
			mJsonObject.put("cost", cost);
			RequestManager.getInstance().requestJson(ApiUrls.photoPrivateUrl, mJsonObject,new ResultListener() {
				@Override
				public void onSuccess(String code, String response) {
					ToastUtils.getInstance().showTipToast(context, "设置私密照成功");
					// After a success the list reloads, so the private flags and selections
					// reflect the server.
					mhandler.sendEmptyMessage(2);
					Intent intent = new Intent(
							"com.normelor.bingo.ACTION_SET_PHOTO_PRIVATE");
					sendBroadcast(intent);
				}
				@Override
				public void onException(String code, String msg) {
					ToastUtils.getInstance().showTipToast(context, msg);
				}
				@Override
				public void onError(Exception e) {
					ToastUtils.getInstance().showTipToast(context, "设置私密照失败");
					
				}
			}, true);
		} catch (Exception e) {
			ToastUtils.getInstance().showTipToast(context, "设置私密照失败");
			e.printStackTrace();
		}
	}
}
