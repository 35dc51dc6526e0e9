/*
 * Lists map search results of type PoiInfo, showing each point's name and, when it has one, its
 * address. Views are looked up once per inflated row and cached in a ViewHolder in the view's tag.
 * Each bind logs the entry and its fields through Logger.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.utils.log.Logger;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class LocationListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<PoiInfo> locationList;
	
	private int selectIndex;
	
	public LocationListAdapter(List<PoiInfo> list,Context context){
		// The list must not be null, because getCount calls size on it.
		this.locationList = list;
		this.mContext = context;
	}
	

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}


	@Override
	public int getCount() {
		return locationList.size();
	}

	@Override
	public Object getItem(int position) {
		return locationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.location_item, null);
			holder = new ViewHolder();
			holder.item_layout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
			holder.locationName = (TextView)convertView.findViewById(R.id.locationName);
			holder.locationAddress = (TextView)convertView.findViewById(R.id.locationAddress);
			holder.selectImg = (ImageView)convertView.findViewById(R.id.selectImg);
			convertView.setTag(holder);
		}else
			holder=(ViewHolder) convertView.getTag();
		
		
		
		
		PoiInfo locationInfo = locationList.get(position);	
		// Logs every bind, including entries that are null.
		Logger.getInstance().log("进入adapter   PoiInfo :　"+locationInfo);
		// A null entry leaves a recycled view showing the text it last had.
		if(locationInfo!=null){
			Logger.getInstance().log("PoiInfo　name :　"+locationInfo.name+"　address :　"+locationInfo.address+"  location : "+locationInfo.location);
			// ----------location name----------
			holder.locationName.setText(locationInfo.name);
			// ----------location address----------
			if(locationInfo.address!=null
					&&	!"".equals(locationInfo.address)){
				// A null or empty address hides the field. It is set VISIBLE explicitly here
				// because a recycled view may still be hidden from an earlier point without an
				// address.
				holder.locationAddress.setText(locationInfo.address);
				holder.locationAddress.setVisibility(View.VISIBLE);
			}else
				holder.locationAddress.setVisibility(View.GONE);	
			
		}
		
		return convertView;
	}

	class ViewHolder{
		RelativeLayout item_layout;
		TextView locationName;
		TextView locationAddress;
		ImageView selectImg;
	}
}
