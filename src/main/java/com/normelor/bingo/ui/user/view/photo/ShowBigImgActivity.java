/*
 * Shows a user's photos full screen in a swipeable pager and lets the viewer like, unlike or send
 * a gift for the photo on screen. The photo list, start index, the from flag and the photo owner's
 * id come in as intent extras. Each page change runs initData, which points the shared bean field
 * at that page's PicBean and rebuilds the like and gift widgets. Network callbacks post codes 1, 2
 * or 3 to mhandler, which bumps the counts on whatever bean holds when the message runs. On
 * leaving, a broadcast is sent if a gift, like or unlike happened.
 */
package com.normelor.bingo.ui.user.view.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.PicturePagerAdapter;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShowBigImgActivity extends UI {
	private ViewPager viewPager;
	private ArrayList<PicBean> imgList;
	private String touserid;
	private Context mContext;
	private ImageView back_btn;

	private ImageView show_img;
	private LinearLayout gift_click;
	private TextView count_photo;
	private TextView txt_like;
	private TextView txt_gift;
	private ImageView check_gift;
	private ImageView check_like;
	private ImageView check_like_ok;

	private PicturePagerAdapter picturePagerAdapter;

	/**
	 * Set to true only after a like succeeds; read in left() to decide on the broadcast.
	 */
	private boolean isClisk;

	/**
	 * Set to true after an unlike or a charge request succeeds; also read in left().
	 */
	private boolean isCancle;

	/**
	 * Picture ids marked as liked in PicIdStore, reloaded after each like change; a photo counts
	 * as liked if its bean says so or its id is in here.
	 */
	private ArrayList<String> likePicIcList;

	private ArrayList<String> jsonPicIdList ;

	/**
	 * Extra keys shared by start() and onCreate(); changing one side alone makes the extra read
	 * back as null or 0.
	 */
	private static final String TAG_IMGS="tag_imags";
	private static final String TAG_POSITION="tag_position";
	private static final String TAG_ID="tag_id";
	private static final String FlAG_FROM="flag_from";
	private String from;
	//当前desc图片的位置
	private int mPosition=0;
	/**
	 * Packs the extras and launches the screen; the list travels as a Serializable extra, so every
	 * PicBean in it must be serializable.
	 */
	public  static void start(Context context,ArrayList<PicBean> imgs,int position,String from,String id){
		Intent intent=new Intent(context,ShowBigImgActivity.class);
		intent.putExtra(TAG_IMGS,imgs);
		intent.putExtra(TAG_POSITION, position);
		intent.putExtra(FlAG_FROM, from);
		intent.putExtra(TAG_ID, id);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_photo);
		mContext=this;
		
		// Snapshot of the stored like and unlock ids, taken once here and refreshed only after a
		// like change or an unlock.
		likePicIcList = PicIdStore.getLikedPicIds();
		jsonPicIdList = PicIdStore.getUnlockedPicIds();
		
		// Unchecked cast of the extra written by start(); the list must be non-null, since
		// initVIew iterates it at once.
		imgList=(ArrayList<PicBean>) getIntent().getSerializableExtra(TAG_IMGS);
		from=getIntent().getStringExtra(FlAG_FROM);
		touserid=getIntent().getStringExtra(TAG_ID);

		initVIew();
	}

	private void initVIew() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show_img = (ImageView) findViewById(R.id.show_img);

		count_photo = (TextView) findViewById(R.id.count_photo);
		txt_like = (TextView) findViewById(R.id.txt_like);
		txt_gift = (TextView) findViewById(R.id.txt_gift);
		check_gift = (ImageView) findViewById(R.id.check_gift);
		gift_click = (LinearLayout) findViewById(R.id.gift_click);

		check_like = (ImageView) findViewById(R.id.check_like);
		check_like_ok = (ImageView) findViewById(R.id.check_like_ok);

		
		// Large image URLs in the same order as imgList, so a pager index is also an imgList
		// index.
		ArrayList<String> imgs=new ArrayList<>();

        for(PicBean pic : imgList){
        	imgs.add(pic.getLarge());
        }
       
        picturePagerAdapter = new PicturePagerAdapter(this, imgs);
        viewPager = getViewById(R.id.pager);
        viewPager.setAdapter(picturePagerAdapter);
        // Jumps to the start page without animation; the listener is attached after this, so it
        // does not see this first selection.
        viewPager.setCurrentItem(getIntent().getIntExtra(TAG_POSITION, 0), false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mPosition=position;
				// For example, page index 2 of a five-photo list shows "3/5".
				count_photo.setText((mPosition+1)+"/"+imgList.size());
				initData(mPosition);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
       // initData must be called here by hand, since the listener set above missed the initial
       // selection.
       mPosition=getIntent().getIntExtra(TAG_POSITION,0);
       initData(mPosition);
	}
	/**
	 * The position must be a valid index into imgList; an empty list or a start index past its end
	 * makes get throw. The click listeners are set again on each page change, replacing the
	 * earlier ones.
	 */
	private void initData(int position) {
	//初始化当前页面数据
		bean = imgList.get(position);

		// A like made earlier on this device is found through likePicIcList even when the bean
		// from the server says not liked.
		if (bean.isLike() || likePicIcList.contains(bean.getPicid())) {
			check_like.setVisibility(View.GONE);
			check_like_ok.setVisibility(View.VISIBLE);
		} else {
			check_like.setVisibility(View.VISIBLE);
			check_like_ok.setVisibility(View.GONE);
		}

		if (bean.isGift()) {
			check_gift.setImageResource(R.drawable.user_photo_gift_ok);
		} else {
			check_gift.setImageResource(R.drawable.user_photo_gift_no);
		}

		int count=imgList.size();

		count_photo.setText((position+1)+"/"+count);
		txt_like.setText(bean.getLike());
		txt_gift.setText(bean.getGift());

		gift_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// from is read without a default, so the extra must be present. When it equals "1"
				// a toast replaces the gift dialog, and a tap on the like icon sends nothing.
				if (from.equals("1")) {
					ToastUtils
							.showShortToast(
									ShowBigImgActivity.this,
									getResources().getString(
											R.string.reward_warn));

				} else {
					DialogHelper.showSendGoldDialog(ShowBigImgActivity.this, null, new DialogHelper.ValueConfirmListener() {
						@Override
						public void confirm(int requestId, Object value) {
							// The dialog value is cast to String and sent as the cost; bean is
							// read when confirm runs, which is the page shown at that moment.
							sendMoney(bean.getPicid(), (String) value,false);
						}
					});
				}

			}
		});

		check_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!from.equals("1")) {
					attentionPersonal(bean.getPicid());
				}
			}
		});

		check_like_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike has no from check, unlike the like and gift clicks.
				cancleAttentionPersonal(bean.getPicid());
			}
		});
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void left() {
		super.left();
		// bean here is the page on screen when the user leaves, so its gift flag reflects that
		// photo only.
		if (bean.isGift() || isClisk || isCancle) {
			sendBroadcast(new Intent("com.normelor.bingo.ACTION_GIFT_LIKE"));
		}
	}

	/**
	 * Current page's PicBean, replaced by initData; mhandler and every click callback read it when
	 * they run, not when they were created.
	 */
	private PicBean bean;

	/**
	 * 赠送
	 * */
	public void sendMoney(final String picid , final String cost,final boolean isOpenLock) {
		// Posts picid, touserid and cost to the enjoy endpoint. On failure both callbacks are
		// empty, so the balance and dialog stay as they were.
		try {
			JSONObject params = new JSONObject();
			params.put("picid", picid);
			params.put("touserid", touserid);
			params.put("cost", cost);

			RequestManager.getInstance().requestJson(
					ApiUrls.photoEnjoyUrl, params, new ResultListener() {

						@Override
						public void onSuccess(String resultCode, String resultMsg) {

							// The local balance is adjusted by hand: a stored "100" and cost "30"
							// becomes "70". Both strings must parse as integers, or this throws
							// inside the callback.
							int lastMoney = Integer.parseInt(UserManager.getInstance().getMoney2())
									- Integer.parseInt(cost);
							UserManager.getInstance().setMoney2(lastMoney+"");
							DialogHelper.dismissCurrent();
							if(!isOpenLock){
								ToastUtils.getInstance().showTipToast(
										mContext, "送礼成功");

								// Code 1 raises the shown gift count on the main thread; the
								// boolean gift flag is set separately right after.
								mhandler.sendEmptyMessage(1);
								bean.setGift(true);
							}else{
								ToastUtils.getInstance().showTipToast(
										mContext, "支付成功");
								// Unlock path: records the id, reloads the unlock list, redraws
								// the pager pages and re-runs initData for the current position.
								PicIdStore.addUnlockedPic(picid);
								jsonPicIdList = PicIdStore.getUnlockedPicIds();
								count_photo.setText((mPosition+1)+"/"+imgList.size());
								picturePagerAdapter.notifyDataSetChanged();
								initData(mPosition);
							}
						}

						@Override
						public void onException(String resultCode,
												String resultMsg) {
						}

						@Override
						public void onError(Exception e) {
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * 点赞
	 * */
	public void attentionPersonal(final String picid) {
		try {
			JSONObject params = new JSONObject();
			params.put("picid", picid);
			params.put("touserid", touserid);
			// The like and unlike endpoints are the same; only this category value differs.
			params.put("category", "like");
			com.normelor.bingo.utils.log.Logger.getInstance().log("点赞 ： " + params.toString());
			RequestManager.getInstance()
					.requestJson(ApiUrls.photoLikeUrl, params,
							new ResultListener() {

								@Override
								public void onSuccess(String resultCode,
										String resultMsg) {
									ToastUtils.getInstance().showTipToast(
											mContext, "点赞成功");

									// Code 2 sets the like flag, adds one to the like count and
									// swaps the icons.
									mhandler.sendEmptyMessage(2);
									
									// Stored locally too, so reopening the screen still shows this
									// photo as liked through likePicIcList.
									PicIdStore.setLiked(picid, true);
									likePicIcList = PicIdStore.getLikedPicIds();
									
									isClisk = true;
								}

								@Override
								public void onException(String resultCode,
										String resultMsg) {
									com.normelor.bingo.utils.log.Logger.getInstance().log("点赞  onException  errorCode： " + resultCode + "  errorMsg：" + resultMsg);
									ToastUtils.getInstance().showTipToast(mContext, resultMsg);
								}

								@Override
								public void onError(Exception e) {
									com.normelor.bingo.utils.log.Logger.getInstance().log("点赞 onError ： " + e);
									ToastUtils.getInstance().showTipToast(mContext, "点赞失败");
								}
							}, true);
		} catch (Exception e) {
			ToastUtils.getInstance().showTipToast(mContext, "点赞失败");
			e.printStackTrace();
		}

	}

	/**
	 * 取消点赞
	 * */
	public void cancleAttentionPersonal(final String picid) {
		try {
			JSONObject params = new JSONObject();
			params.put("picid", picid);
			params.put("touserid", touserid);
			params.put("category", "unlike");
			com.normelor.bingo.utils.log.Logger.getInstance().log("取消点赞 ： " + params.toString());
			RequestManager.getInstance()
					.requestJson(ApiUrls.photoLikeUrl, params,new ResultListener() {
								@Override
								public void onSuccess(String resultCode,
										String resultMsg) {
									ToastUtils.getInstance().showTipToast(mContext,  "取消点赞成功");
									// Clears the local like mark before the list is reloaded, so
									// initData no longer treats this id as liked.
									PicIdStore.setLiked(picid, false);
									likePicIcList = PicIdStore.getLikedPicIds();

									mhandler.sendEmptyMessage(3);

									isCancle = true;
								}

								@Override
								public void onException(String resultCode, String resultMsg) {
									com.normelor.bingo.utils.log.Logger.getInstance().log(
											"取消点赞  onException  errorCode： " + resultCode + "  errorMsg："
													+ resultMsg);
									ToastUtils.getInstance().showTipToast(mContext, resultMsg);
								}

								@Override
								public void onError(Exception e) {
									com.normelor.bingo.utils.log.Logger.getInstance().log("取消点赞 onError ： " + e);
									ToastUtils.getInstance().showTipToast(mContext, "取消点赞失败");
								}
							}, true);
		} catch (Exception e) {

			ToastUtils.getInstance().showTipToast(mContext, "取消点赞失败");
			e.printStackTrace();
		}

	}

	/**
	 * Uses the touserid parameter, not the field. On success it reuses code 3 and sets isCancle,
	 * the same steps as a successful unlike.
	 */
	public void chargePrivatePhoto(String picid, String touserid, String cost){
		try{
			JSONObject params=new JSONObject();
			params.put("picid", picid);
			params.put("touserid", touserid);
			params.put("cost", cost);


			RequestManager.getInstance().requestJson(ApiUrls.photoChargeUrl, params, new ResultListener() {
				@Override
				public void onSuccess(String resultCode, String resultMsg) {
					ToastUtils.getInstance().showTipToast(mContext, "取消点赞成功");

					mhandler.sendEmptyMessage(3);

					isCancle = true;
				}

				@Override
				public void onException(String resultCode, String resultMsg) {
					ToastUtils.getInstance().showTipToast(mContext, resultMsg);
				}

				@Override
				public void onError(Exception e) {
					ToastUtils.getInstance().showTipToast(mContext, "取消点赞失败");
				}
			},true);
		}catch(Exception e){
			ToastUtils.getInstance().showTipToast(mContext, "取消点赞失败");
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					// Adds the gift just sent to the shown count. The gift text is parsed as an
					// integer, so a non-numeric gift value throws here on the main thread.
					if (bean != null && bean.getGift() != null) {
						int count1 = 1 + Integer.parseInt(bean.getGift());
						txt_gift.setText(count1 + "");

						bean.setGift(count1+"");
					} else {
						txt_gift.setText(1 + "");
						bean.setGift(1+"");
					}
					check_gift.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_photo_gift_ok));
					break;
				case 2:
					// The boolean flag is set first; then the count string is incremented, for
					// example "7" becomes "8" and is written back to the bean.
					bean.setLike(true);

					if (bean != null && bean.getLike() != null) {
						int count1 = Integer.parseInt(bean.getLike()) + 1;
						txt_like.setText(count1 + "");

						bean.setLike(count1+"");
					} else {
						txt_like.setText(1 + "");
					}
					check_like.setVisibility(View.GONE);
					check_like_ok.setVisibility(View.VISIBLE);
					break;
				case 3:
					bean.setLike(false);

					if (bean != null && bean.getLike() != null) {
						// Decrements the stored count, for example "8" becomes "7"; a non-numeric
						// count makes parseInt throw here.
						int count1 = Integer.parseInt(bean.getLike()) - 1;
						txt_like.setText(count1 + "");

						bean.setLike(count1+"");
					}else{
						txt_like.setText(0+"");
					}
					// Restores the unliked state of the icons so the next tap sends a like again.
					check_like.setVisibility(View.VISIBLE);
					check_like_ok.setVisibility(View.GONE);


					break;
			}
		}
	};
}
