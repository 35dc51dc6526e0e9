/*
 * Feeds a two-column grid of GyBean goods, each cell showing a scaled picture loaded through
 * ImageLoader2, an optional hot tag, the product name, its point cost and how many have been
 * exchanged. The loader is sized once in the constructor, and getView records each bound position
 * in the public topPosition field. Tapping a cell's background opens GuoYuanInfoAct with the
 * product id, the name, the top, parameter, details and story URLs, the points and the count.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.guoYuan.bean.GyBean;
import com.normelor.bingo.ui.guoYuan.view.GuoYuanInfoAct;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.image.ImageLoader2;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.imagView.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class GyWomenAdapter extends BaseAdapter {
    private static final String TAG = "ImageGridAdapter";
    private static final boolean DEBUG = true;

    /**
     * Overwritten on every getView call, so it holds the most recently bound position, which need
     * not be the topmost visible cell.
     */
    public int topPosition = 0;


    private List<GyBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ImageLoader2 mLoader;

    
    /**
     * Copies the given list, so later changes to the caller's list are not seen; null becomes an
     * empty list.
     */
    public void setList(List<GyBean> list) {
		if (list != null) {
			mList = new ArrayList<GyBean>(list);
		} else {
			mList = new ArrayList<GyBean>(); 
		}
		notifyDataSetChanged();
	}
   

	class ViewHolder {
    	ScaleImageView imageView;
    	RelativeLayout rl_bg;
    	TextView gy_tag;
    	TextView tv_content;
        TextView tx_score;
        TextView tx_money ;
    }

    /**
     * Unlike setList, this keeps the caller's list itself, and a null list is allowed because
     * getCount treats it as empty.
     */
    public GyWomenAdapter(Context ctx, List<GyBean> list) {
        mContext = ctx;
        mLoader = new ImageLoader2(ctx);
        // Fade-in is turned off on the loader.
        mLoader.setFadeIn(false);
        mList = list;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // two columns: each cell is half the screen width
        int cellWidth = wm.getDefaultDisplay().getWidth() / 2; 
        // The loader gets the cell width as its target size, e.g. 540 px on a 1080 px wide screen.
        mLoader.setImageSize(cellWidth);
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position.
        return mList != null ? mList.size() : 0; 
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	Logger.getInstance().log("position = "+position);
		topPosition = position;
		// The item is fetched before the try block, so an out-of-range position throws rather than
		// being swallowed.
		final GyBean item = mList.get(position);
		
		if(convertView ==null){
			// Inflated with no parent, so the layout's root layout_ attributes are not applied by
			// the grid.
			convertView = mLayoutInflater.inflate(R.layout.guan_yuan_item, null);
			ViewHolder holder = new ViewHolder();
			holder.rl_bg = (RelativeLayout)convertView.findViewById(R.id.rl_bg);
			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.imageView);
			holder.gy_tag = (TextView) convertView.findViewById(R.id.gy_tag);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tx_score = (TextView) convertView.findViewById(R.id.tx_score);
			holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Binding errors are printed and swallowed; the cell is still returned, possibly
		// half-filled.
		try {

			String pic = 	UserManager.getInstance().encryptByUnicode(item.getPicurl());
			// The picture URL is passed through encryptByUnicode before ImageLoader2 loads it into
			// the scaled view.
			mLoader.loadImage(pic, holder.imageView);
			
			// An empty hot value hides the tag so a recycled cell does not show another item's
			// tag.
			if(!AppUtils.isEmptyString(item.getProhot())){
				holder.gy_tag.setVisibility(View.VISIBLE);
				holder.gy_tag.setText(item.getProhot());
			}else{
				holder.gy_tag.setVisibility(View.GONE);
			}
			holder.tv_content.setText(item.getProname());
			holder.tx_score.setText(item.getPoint());
			// The exchanged count follows a fixed label, e.g. count 7 gives "已兑换: 7".
			holder.tx_money.setText("已兑换: "+item.getCount());
			
			// The listener is replaced on every bind so a recycled cell opens the product it now
			// shows.
			holder.rl_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GuoYuanInfoAct.startGuoYuanInfoAct(mContext, 
							item.getProid(), item.getProname(), item.getTopurl(), 
							item.getParaurl(), item.getDetailsurl(), item.getStoryurl(), item.getPoint(), item.getCount());
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
    	return convertView;
	}

}
