/*
 * Drives an in-app update. It first shows an optional or forced upgrade prompt, then a progress
 * dialog that starts a background download to external storage. The worker thread reports progress
 * and failure to the handler by message, and the handler updates the bar and the percentage text.
 * Once progress reaches the bar's maximum, the package installer is launched and the owner is told
 * through DownloadOverListener. setDownloadUrl must be called before showDownloadProgressDialog,
 * because the URL is read when the download starts.
 */
package com.normelor.bingo.utils.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.user.adater.UpgradeContentAdapter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.download.DownloadProgressListener;
import com.normelor.bingo.utils.download.FileDownloader;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载安装的管理类
 * 
 * 
 */
public class UpgradeManager {
	private Context context;
	private Dialog upgradeDialog;
	private ProgressBar progressBar;
	private TextView percentText;
	private Dialog progressDialog;
	private DownloadTask downloadTask;
	// 用户取消下载
	private boolean cancelled = false;

	private String downloadUrl = "";

	/**
	 * Notified after the installer is launched and both dialogs are dismissed.
	 */
	private DownloadOverListener listener = null;

	public UpgradeManager(Context context, DownloadOverListener listener) {
		this.listener = listener;
		this.context = context;
	}

	public void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}
	
	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	
	/**
	 * 显示升级对话框
	 */
	public void showUpgradeDialog(Context context, String upgradeVersion, List<String> upgradeDescription, final DialogHelper.IdConfirmListener listener) {
		// The cast means context must be an Activity; a finishing Activity gets no dialog.
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}

		upgradeDialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
		upgradeDialog.setContentView(view);

		final ImageView cannel = (ImageView) view.findViewById(R.id.btn_cannel);
		TextView version = (TextView) view.findViewById(R.id.version);
		ListView list = (ListView) view.findViewById(R.id.listView);

		version.setText(upgradeVersion);
        UpgradeContentAdapter adapter = new UpgradeContentAdapter(context, upgradeDescription);
		list.setAdapter(adapter);

		TextView uploadNow = (TextView) view.findViewById(R.id.upgrade_now);
		uploadNow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only reports the choice; the dialog stays open until installApk dismisses it or
				// the caller does.
				listener.confirm(R.id.upgrade_now);
			}
		});

		cannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.confirm(R.id.btn_cannel);
				upgradeDialog.cancel();
			}
		});

		// The back key and outside taps cannot close it, so the close icon is the only built-in
		// way out.
		upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.setCancelable(false);
		upgradeDialog.show();
	}
	
	/**
	 * 显示强制升级对话框
	 */
	public void showForcedUpgradeDialog(Context context, String upgradeVersion, List<String> upgradeDescription, final DialogHelper.IdConfirmListener listener) {
		if (context == null || ((Activity) this.context).isFinishing()) {
			return;
		}

		// Built on the context given at construction; the parameter is used only for the null
		// check and the adapter.
		upgradeDialog = new Dialog(this.context, R.style.dialog);
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_upgrade, null);
		upgradeDialog.setContentView(view);

		final ImageView cannel = (ImageView) view.findViewById(R.id.btn_cannel);
		TextView version = (TextView) view.findViewById(R.id.version);
		ListView list = (ListView) view.findViewById(R.id.listView);
		// With the close icon hidden and the dialog not cancelable, upgrading is the only way to
		// leave it.
		cannel.setVisibility(View.GONE);
		version.setText(upgradeVersion);
        UpgradeContentAdapter adapter = new UpgradeContentAdapter(context, upgradeDescription);
        list.setAdapter(adapter);

		TextView uploadNow = (TextView) view.findViewById(R.id.upgrade_now);
		uploadNow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.confirm(R.id.upgrade_now);
			}
		});

		cannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		upgradeDialog.setCanceledOnTouchOutside(false);
		upgradeDialog.setCancelable(false);
		upgradeDialog.show();
	}

	/**
	 * 显示软件下载的对话框
	 */
	public void showDownloadProgressDialog() {
		Log.d("HomeUpdateManager", "显示软件下载对话框");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.m_upgrade_dialog_progress, null);
		percentText = (TextView) view.findViewById(R.id.percentage);
		percentText.setText("0/%");

		// 创建软件下载进度条
		progressBar = (ProgressBar) view.findViewById(R.id.upgrade_lcb_dialog_progress);
		progressBar.setProgress(0);

		Button cannel = (Button) view.findViewById(R.id.upgrade_btn_dialog_no);
		cannel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				progressDialog.dismiss();
                cancelled = true;
				cancelDownload();
			}
		});
		builder.setView(view);

		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The views are looked up before the thread starts because the handler writes to
		// progressBar and percentText on every progress message.
		startDownload();
	}

	// 下载apk
	private void startDownload() {
		Logger.getInstance().log("下载apk文件");
		String url = downloadUrl;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File uploadFile = Environment.getExternalStorageDirectory();
			// The last URL path segment becomes the file name, e.g. .../app-2.apk gives app-2.apk.
			File file = new File(uploadFile, url.substring(url.lastIndexOf('/') + 1));
			if (!file.exists()) {
				file.delete();
			}
			// The download task receives the storage directory itself, not the named file.
			startDownloadTask(url, uploadFile);
		} else {
			// Without mounted storage no task is created, so no progress messages ever arrive.
			ToastUtils.showShortToast(context, "SDCard不存在或者写保护");
		}
	}
	
	
	/**
	 * 取消下载
	 */
    public void cancelDownload() {
        if (this.downloadTask != null && this.downloadTask.downloader != null
                && !downloadTask.downloader.getTargetFile().exists()) { // 如果文件不存在就删除
            downloadTask.downloader.getTargetFile().delete();
        }
        if (this.downloadTask != null){
            this.downloadTask.cancel();
        }
    }

	/**
	 * 开始下载,开启了子线程
	 */
	private void startDownloadTask(String path, File targetFile) {
		this.downloadTask = new DownloadTask(path, targetFile);
		// The thread handle is not kept; stopping goes through DownloadTask.cancel.
		new Thread(downloadTask).start();
	}

	// 自动安装
	private void installApk() {
		if (this.downloadTask.downloader.getTargetFile().exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + this.downloadTask.downloader.getTargetFile().toString()),
					"application/vnd.android.package-archive");
			this.context.startActivity(intent);
			// The one-second delay lets the installer appear before the dialogs close and the
			// owner is notified.
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(upgradeDialog != null && upgradeDialog.isShowing()) {
						upgradeDialog.dismiss();
					}
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					listener.downloadOverCall();
				}
			}, 1000);
		}
	}

	// 安装下载后的应用程序
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that created the manager, which is why it can touch the
		// views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: // 更新进度
					int processCount = msg.getData().getInt("size");
					
					progressBar.setProgress(processCount);
					
					// Example: progress 512 of max 2048 gives 0.25, shown as 25%. The int cast
					// truncates, so 99.9% shows as 99%.
					float num = (float)progressBar.getProgress()/progressBar.getMax();
					int result = (int)(num*100);
					percentText.setText(result+"%");
					// Install starts only when progress equals the maximum exactly, that is, when
					// the reported size reaches the file size set in run.
					if (progressBar.getProgress() == progressBar.getMax()) {
						installApk();
					}
					break;
				case -1: // 发生异常
					ToastUtils.showShortToast(context, "下载失败");
					break;
			}
		}
	};

	/**
	 * 文件下载任务内部类，生命在子线程中
	 * 
	 * 
	 */
	private final class DownloadTask implements Runnable {
        private String url;
        private File targetFile;

		public FileDownloader downloader;

		public DownloadTask(String path, File targetFile) {
			this.url = path;
			this.targetFile = targetFile;
		}

		/**
		 * A task whose downloader has not been created yet has nothing to stop, so cancelling it
		 * then does nothing.
		 */
		public void cancel() {
			if (this.downloader != null){
				this.downloader.cancel();
			}
		}
		@Override
		public void run() {
			try {
				// The downloader is created on the worker thread, so downloader stays null until
				// this line completes, while cancel and installApk read it from other threads.
				downloader = new FileDownloader(context, url, targetFile, 3);
				// 进度条最大值设定为文件大小
				progressBar.setMax(downloader.getFileSize());
                downloader.setDownloadProgressListener(new DownloadProgressListener() {
					@Override
					public void onProgress(int size) {
						// Progress is sent as what=1 with the count under key "size", matching
						// handleMessage.
						Message msg = new Message();
						msg.what = 1;
						msg.getData().putInt("size", size);
						handler.sendMessage(msg);
					}
				});
			} catch (Exception e) {
				Logger.getInstance().log("下载失败：" + e.getMessage());
				// Any setup failure becomes what=-1, which only shows a toast; the progress dialog
				// stays open.
				handler.sendMessage(handler.obtainMessage(-1));
			}
		}
	}
	
	/**
	 * Implemented by the owner to learn that installation has been started.
	 */
	public interface DownloadOverListener{
		public void downloadOverCall();
	}
}
