/*
 * Shows redeemable goods from GyBean items, each with a picture, an optional hot tag, the name,
 * the point cost and how many have been exchanged. The exchange button is gated on the signed-in
 * user's real-name auth state. mList and mContext come from BaseListAdapter, and rows are reused
 * via a ViewHolder tag. The auth state is read when the button is pressed. Unverified users are
 * led through a confirm dialog to real-name auth, verified users go on to CompleteInfoAct with the
 * item's exchange value and product id, and pending users get a toast.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.ImageConfig;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.guoYuan.bean.GyBean;
import com.normelor.bingo.ui.guoYuan.view.CompleteInfoAct;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.JZADScoreTextView;
import com.normelor.bingo.wdiget.dialog.PhotoPickDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExchangeAdapter extends BaseListAdapter<GyBean> {
	class ViewHolder {
		ImageView img_goods;
		JZADScoreTextView gy_tag;
		TextView tv_content;
		TextView tx_score;
		TextView tx_money ;
		TextView btn_ok;
	}

	public ExchangeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is fetched before any view work, so an out-of-range position throws here,
		// outside the try block.
		final GyBean item = mList.get(position);
		if (null == convertView) {
			// Inflated with no parent, so the layout's root layout_ attributes are not applied by
			// the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gy_exchange_item, null);
			ViewHolder holder = new ViewHolder();
			holder.img_goods = (ImageView) convertView
					.findViewById(R.id.img_goods);
			holder.gy_tag = (JZADScoreTextView) convertView
					.findViewById(R.id.gy_tag);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tx_score = (TextView) convertView
					.findViewById(R.id.tx_score);
			holder.tx_money = (TextView) convertView
					.findViewById(R.id.tx_money);
			holder.btn_ok = (TextView) convertView.findViewById(R.id.btn_ok);
			convertView.setTag(holder);
		}

		// Read from the tag on both paths, since the new-row branch stores its holder in the tag
		// before this line.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Binding errors are printed and swallowed; the row is returned possibly half-bound.
		try {


			String pic = 	UserManager.getInstance().encryptByUnicode(item.getPicurl());
			ImageLoader.getInstance().displayImage(pic, holder.img_goods, ImageConfig.DISPLAY_OPTIONS);
			
			// The tag is hidden for an empty value so a recycled row does not keep another item's
			// tag.
			if(!AppUtils.isEmptyString(item.getProhot())){
				holder.gy_tag.setVisibility(View.VISIBLE);
				holder.gy_tag.setText(item.getProhot());
			}else{
				holder.gy_tag.setVisibility(View.GONE);
			}
			holder.tv_content.setText(item.getProname());
			holder.tx_score.setText(item.getPoint());
			holder.tx_money.setText("已兑换："+item.getCount());
			
			holder.btn_ok.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View arg0) {					
					// Read at click time, not bind time, so the button follows auth changes made
					// after the row was drawn.
					String isauth =	UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
					if( "0".equals(isauth)|| "3".equals(isauth)){
						PhotoPickDialog.showConfirmDialog(mContext, new PhotoPickDialog.ConfirmListener() {
							@Override
							public void confirm(int which) {
								// The state is re-read after the dialog confirms. "0" and "3" open
								// real-name auth; anything else gets the success toast.
								String state = UserManager.getInstance().getUserBean().getUserinfo().getIsauth();
								if("0".equals(state) || "3".equals(state)){
									Intent i= new Intent(mContext, RealAuthActivity.class);							
									mContext.startActivity(i);
								}else{
									ToastUtils.getInstance().showTipToast(mContext, "已认证成功！");
								}
								
							}
						});	
					}else if("1".equals(isauth)){						
						CompleteInfoAct.startCompleteInfoAct(mContext,item.getExchang(),item.getProid());					
					}else if("2".equals(isauth)){						 
						 ToastUtils.getInstance().showTipToast(mContext, "认证中！");	
					}					
					
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
