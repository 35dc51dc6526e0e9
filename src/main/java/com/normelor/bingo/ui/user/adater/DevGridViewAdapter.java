/*
 * Supplies grid cells for DevoteInfo contribution entries. When mFrom is "2", the held list is cut
 * to its first three entries, in both the constructor and setList. getView shows the avatar,
 * nickname and a sex-colored ring, and picks rank artwork for sort values "1"–"3". It then
 * switches the visible elements by mFrom: "1" shows the name and the first badge, while any other
 * value shows the second badge and a kick button that opens KickPlayListAct with the entry and
 * uId.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.DevoteInfo;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.pay.view.KickPlayListAct;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献列表GridView适配器
 */
public class DevGridViewAdapter extends BaseAdapter {
    //踢人入口传递的用户id
    private String uId;
    //入口类型：为"2"时最多显示前3项
    private String mFrom;
    private Context context;
    private List<DevoteInfo> mList;
    private LayoutInflater inflater;
    /**
     * The list reference is stored directly, except when it is truncated, so setList's later clear
     * and refill act on the caller's list object when no truncation happened.
     */
    public DevGridViewAdapter(Context context,List<DevoteInfo> list,String from,String uId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mFrom=from;
        this.uId=uId;
        // With mFrom "2", a list of 5 entries becomes a new list of entries 0–2. A list of 3 or
        // fewer, or null, is kept as is.
        if("2".equals(mFrom)){
            if(list!=null&&list.size()>3){
                List<DevoteInfo> tempList=new ArrayList<DevoteInfo>();
                for (int i = 0; i < 3; i++) {
                        tempList.add(i,list.get(i));
                }
                mList=tempList;
            }else{
                mList = list;
            }
        }else{
            mList = list;
        }
    }
    /**将数值设给成员变量list
     * @param list
     */
    public void setList(List<DevoteInfo> list){
        // Passing the adapter's own list would otherwise be cleared below before being copied back
        // in, leaving it empty. The copy keeps its contents.
        if (list != null && list == mList) {
            list = new ArrayList<DevoteInfo>(list);
        }
        // An existing list is cleared in place rather than replaced, so the list object held since
        // the constructor is emptied and refilled.
        if (mList == null) {
            mList = new ArrayList<DevoteInfo>();
        }else{
            mList.clear();
        }
        if("2".equals(mFrom)){
            if(list!=null&&list.size()>3){
                List<DevoteInfo> tempList=new ArrayList<DevoteInfo>();
                for (int i = 0; i < 3; i++) {
                    tempList.add(i, list.get(i));
                }
                mList.addAll(tempList);
            }else {
                // This path is also reached when list is null, and addAll(null) throws
                // NullPointerException, so callers must pass a non-null list.
                mList.addAll(list);
            }
        }else{
            // Other mFrom values keep every entry. A null list throws here as well.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list reports 0 cells, so getView and getItem are not called for it.
        return mList != null ? mList.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setList calls.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DevoteInfo item=mList.get(position);
        ViewHold hold=null;
        // Inflation and view lookup happen only for a new cell. Recycled cells reuse the holder
        // stored in their tag.
        if(null==convertView){
            hold=new ViewHold();
            convertView=inflater.inflate(R.layout.personal_gridview_dev_item,null);
            hold.rl_per=(RelativeLayout)convertView.findViewById(R.id.rl_per);
            hold.img_person=(RoundedImageView)convertView.findViewById(R.id.img_person);
            hold.img_ranking=(ImageView)convertView.findViewById(R.id.img_ranking);
            hold.img_ranking2=(ImageView)convertView.findViewById(R.id.img_ranking2);
            hold.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
            hold.kick_txt=(TextView)convertView.findViewById(R.id.kick_txt);
            convertView.setTag(hold);
        }else{
            hold=(ViewHold)convertView.getTag();
        }
        // A null entry skips binding, and the cell keeps whatever a recycled view last showed.
        if(item!=null){
            // Any exception while binding is printed and swallowed, so the cell is returned partly
            // bound rather than crashing the grid.
            try {
                String imgUrl1 = UserManager.getInstance().encryptByUnicode(item.getIcon());
                ImageLoader.getInstance().displayImage(imgUrl1, hold.img_person);
                hold.img_person.setScaleType(ImageView.ScaleType.FIT_XY);
                hold.img_person.setCornerRadius(AppManager.dpToPx(context, 56.0F));
                hold.txt_name.setText(item.getNickname());
                String sex = item.getSex();
                if ("1".equals(sex)) {
                    //女
                    hold.rl_per.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    //男
                    hold.rl_per.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                // Only sort values "1", "2" and "3" change the badges. Any other value leaves the
                // images a recycled cell already had.
                String sort = item.getSort();
                //排行只处理1 2 3
                if ("1".equals(sort)) {
                    hold.img_ranking.setImageResource(R.drawable.personal_information_no1);
                    hold.img_ranking2.setImageResource(R.drawable.useinfor_tibang1);
                    hold.kick_txt.setBackgroundResource(R.drawable.useinfor_tibang_button1);
                } else if ("2".equals(sort)) {
                    hold.img_ranking.setImageResource(R.drawable.personal_information_no2);
                    hold.img_ranking2.setImageResource(R.drawable.useinfor_tibang2);
                    hold.kick_txt.setBackgroundResource(R.drawable.useinfor_tibang_button2);
                } else if ("3".equals(sort)) {
                    hold.img_ranking.setImageResource(R.drawable.personal_information_no3);
                    hold.img_ranking2.setImageResource(R.drawable.useinfor_tibang3);
                    hold.kick_txt.setBackgroundResource(R.drawable.useinfor_tibang_button3);
                }
                // mFrom "1" shows the name with the first badge. Every other value, including "2"
                // and null, shows the second badge and the kick button instead of the name.
                if("1".equals(mFrom)){
                    hold.txt_name.setVisibility(View.VISIBLE);
                    hold.img_ranking2.setVisibility(View.GONE);
                    hold.img_ranking.setVisibility(View.VISIBLE);
                    hold.kick_txt.setVisibility(View.GONE);
                }else{
                    hold.txt_name.setVisibility(View.GONE);
                    hold.img_ranking.setVisibility(View.GONE);
                    hold.img_ranking2.setVisibility(View.VISIBLE);
                    hold.kick_txt.setVisibility(View.VISIBLE);
                }
                // The listener is set on every bind, even when kick_txt is GONE, and captures this
                // row's item and the adapter-wide uId.
                hold.kick_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KickPlayListAct.start(context,item,uId);
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    /**
     * Caches the six views of one cell so recycled cells skip findViewById.
     */
    class ViewHold{
        RelativeLayout rl_per;
        RoundedImageView img_person;
        ImageView img_ranking;
        ImageView img_ranking2;
        TextView txt_name;
        TextView kick_txt;
    }
}
