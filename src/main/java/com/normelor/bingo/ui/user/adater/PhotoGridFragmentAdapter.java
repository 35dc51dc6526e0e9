/*
 * Shows a user's photos in a grid. Public photos load straight into their cells, while private
 * ones load off-view, are blurred and carry a lock. When mFrom is "1", the first cell is a tile
 * that opens PhotoGridActivity for userId, and every other tap opens ShowBigImgActivity on the
 * whole list. Otherwise, a tap on a priced private photo passes through the VIP check, the paid
 * ids in PicIdStore and the coin balance. It ends in a recharge dialog, a pay prompt that calls
 * sendMoney, or the viewer on a list cut down to paid photos.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import imageblur.fast.bitmap.util.BlurUtil;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.ui.user.view.photo.ShowBigImgActivity;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoGridFragmentAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private ArrayList<PicBean> mList;
	private Context context;
	private String mFrom;
	/**
	 * Built once per adapter and used only for private photos, which load outside any view.
	 */
	private DisplayImageOptions options = createImageOptions();
	/**
	 * Together with rate, holds the values of the most recently bound cell, with empty input
	 * replaced by "0".
	 */
	private String money; //我的钱 
	private String rate; // 收费
	/**
	 * The user whose photos these are; it is sent as touserid when paying and passed to the
	 * viewer.
	 */
	private String userId; // 用户的id
	
	public PhotoGridFragmentAdapter(Context context, ArrayList<PicBean> list, String from, String userId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = list;
		this.mFrom = from;
		this.userId = userId;
	}
	
	/**
	 * A null list becomes an empty one so getCount and getView keep working, and the grid is
	 * redrawn either way.
	 */
	public void setList(ArrayList<PicBean> list){
		if(list!=null){
			mList = list;
		}else{
			mList = new ArrayList<PicBean>();
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		final PicBean item = mList.get(position);
		if (null == convertView) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.user_photo_item, null);
			hold.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			hold.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		if(item!=null){
			
			//0：公开，1：私密
			String isPrivate = item.getPrivate();
			// The bound item is tagged on the view so that the asynchronous load below can tell
			// whether the view has since been reused for another item.
			hold.img_photo.setTag(R.id.img_photo, item);
			if(position==0 && "1".equals(mFrom)){
				// Cancelling any pending load keeps an image meant for this view's previous item
				// from replacing the tile.
				ImageLoader.getInstance().cancelDisplayTask(hold.img_photo);
				hold.img_photo.setImageDrawable(null);
				hold.img_photo.setBackgroundResource(R.drawable.user_photo_need);
				hold.img_lock.setVisibility(View.GONE);
				hold.img_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PhotoGridActivity.startPhotoGridActivity(context, userId);
					}
				});
			}else{
				// 需要加载权限图片
				hold.img_photo.setImageResource(R.drawable.user_photo_need);
				
				final ImageView mImageView = hold.img_photo;
				
				//字符加密
				String url = UserManager.getInstance().encryptByUnicode(item.getSmall());
				
				
				// Public photos load straight into the view with the loader's default options.
				if ("0".equals(isPrivate)) {// 公开的
					hold.img_lock.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(url, hold.img_photo);
				} else {// 私密的
					if(url!=null && !"".equals(url)){
						hold.img_lock.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().cancelDisplayTask(hold.img_photo);
						// With a NonViewAware target, the loader does not place the image into the
						// view itself; the listener below decides whether to show it after
						// blurring.
						ImageSize imageSize = new ImageSize(110, 110);  
						NonViewAware imageAware = new NonViewAware(imageSize, ViewScaleType.CROP);
						ImageLoader.getInstance().displayImage(url, imageAware, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Compares by identity: if the view was bound to another PicBean
								// during the load, the result is dropped.
								if(mImageView.getTag(R.id.img_photo) != item){
									return;
								}
								try{
									//加蒙层
									Bitmap blurredBitmap = BlurUtil.blur(loadedImage, 30, false);
									mImageView.setImageBitmap(blurredBitmap);
								}catch(Exception e){
									Log.e("PhotoGridFragmentAdapter : "+e.getMessage());
								}
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}
						});
					}
				}
				
				
				//我的金币和照片的收费
				UserInfo2 user = UserManager.getInstance().getUserBean().getUserinfo();
				money = user.getMoney();//金币
				rate = item.getPrice();//收费
				final String vip = user.getIsvip();//VIP等级
				// Falling back to "0" gives Integer.parseInt in the click handler a number to read
				// for empty values.
				if(AppUtils.isEmptyString(rate)){
					rate = "0";
				}
				if(AppUtils.isEmptyString(money)){
					money = "0";
				}
				// 本项的收费和金币，避免被其他项覆盖
				final String itemRate = rate;
				final String myMoney = money;
				hold.img_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// When mFrom is "1", every tap opens the full list at this position with
						// no payment check.
						if("1".equals(mFrom)){
							Logger.getInstance().log("mFrom == 1");
							ShowBigImgActivity.start(context, mList, position, mFrom, userId);
						}else{
							
							Logger.getInstance().log("rate ："+itemRate);
							//0：公开，1：私密
							if("1".equals(item.getPrivate())&&Integer.parseInt(itemRate)!=0){//收费
								// VIP等级1-4可直接查看
								if("4".equals(vip)||"3".equals(vip)||"2".equals(vip)||"1".equals(vip)){
									Logger.getInstance().log("行号 194");
									ShowBigImgActivity.start(context, mList, position, mFrom, userId);
								}else{
									final ArrayList<String> picIdList = PicIdStore.getPicIds();
									// PicIdStore holds the ids already paid for. An unpaid photo
									// needs a balance, taken when the cell was bound, at least
									// equal to the price. A balance of "20" against a price of
									// "30" shows the recharge dialog, while "30" against "30"
									// shows the pay prompt.
									if(!picIdList.contains(item.getPicid())){//未支付
										if(Integer.parseInt(myMoney)<Integer.parseInt(itemRate)){
											DialogHelper.showCompleteDialogWithRecharge(context, R.drawable.icon_pop_tips, "抱歉！您的金币还差一点点，无法看私密照呢。","充值", "取消", false);
										}else{
											String msg = "支付TA "+itemRate+" 金币就可以看TA的私密照哦！";
											DialogHelper.showOpenLockDialog(context, msg, new DialogHelper.IdConfirmListener(){
												@Override
												public void confirm(int funcId) {
													// The viewer list keeps this photo plus those
													// already paid for, in grid order, and index points
													// at this photo. A grid of [A paid, B this, C
													// unpaid, D paid] gives [A, B, D] with index 1.
													int index = 0;
													final ArrayList<PicBean> tempList = new ArrayList<PicBean>();
													for(PicBean b : mList){
														if(item.getPicid().equals(b.getPicid())){
															index = tempList.size();
															tempList.add(b);
														}else{
															if(picIdList.contains(b.getPicid())){
																tempList.add(b);
															}
														}
													}
													sendMoney(item.getPicid(),userId, itemRate, tempList, index);
												}
											});
										}
									}else{//已支付成功
										// When the photo is already paid for, the viewer gets only
										// paid photos, which include this one, and index is its
										// place among them. A grid of [A paid, B this and paid, C
										// unpaid] gives [A, B] at index 1.
										int index = 0;
										final ArrayList<PicBean> tempList = new ArrayList<PicBean>();
										for(PicBean b : mList){
											if(picIdList.contains(b.getPicid())){
												if(item.getPicid().equals(b.getPicid())){
													index = tempList.size();
												}
												tempList.add(b);
											}
										}
										Logger.getInstance().log("行号 190");
										ShowBigImgActivity.start(context, tempList, index, mFrom, userId);
									}
								}
							}else{
								Logger.getInstance().log("行号 198");
								ShowBigImgActivity.start(context, mList, position, mFrom, userId);
							}
						}
					}
				});
			}
			
		}
		return convertView;
	}
	
    /**
     * Static so that the field initializer can build it before the constructor runs; RGB_565 uses
     * half the memory of ARGB_8888 per pixel.
     */
    private static final DisplayImageOptions createImageOptions() {  
        DisplayImageOptions options = new DisplayImageOptions.Builder()  
                .showImageOnLoading(R.drawable.nim_image_default)// 设置图片在下载期间显示的图片  
                .showImageOnFail(R.drawable.nim_image_default)// 设置图片Uri为空或是错误的时候显示的图片  
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成  
        return options;  
    }
    
    class ViewHold{

		ImageView img_photo;
		ImageView img_lock;
	}
    
    /**
     * Posts picid, touserid and cost to the photo payment endpoint. On success it records picid as
     * paid and lowers the stored balance from getMoney2 by cost; for example, "50" minus "20"
     * stores "30". It then closes the dialog and opens the viewer on tempList at position.
     * onException and onError do nothing, so the dialog stays open and nothing is recorded, and a
     * failure while building the JSON is only printed.
     */
    public void sendMoney(final String picid, String userId, final String cost, final ArrayList<PicBean> tempList, final int position) {
        try {
            JSONObject joc = new JSONObject();
            joc.put("picid", picid);
            joc.put("touserid", userId);
            joc.put("cost", cost);
            RequestManager.getInstance().requestJson(ApiUrls.photoEnjoyUrl, joc, new ResultListener() {
                @Override
                public void onSuccess(String s, String s1) {
                	ToastUtils.getInstance().showTipToast(context, "支付成功");
                    PicIdStore.addPicId(picid);
                    int gold = Integer.parseInt(UserManager.getInstance().getMoney2())-Integer.parseInt(cost);
                    UserManager.getInstance().setMoney2(gold+"");
                    DialogHelper.dismissCurrent();
                    // The viewer gets the adapter's userId field rather than the parameter; the
                    // only call shown passes that same field.
                    ShowBigImgActivity.start(context, tempList, position, mFrom, PhotoGridFragmentAdapter.this.userId);
                }
                public void onException(String s, String s1) {
                }
                public void onError(Exception e) {
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
