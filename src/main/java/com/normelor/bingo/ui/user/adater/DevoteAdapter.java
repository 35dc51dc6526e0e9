/*
 * Binds a caller-supplied list of DevoteBean entries to list rows, one row per bean. getView
 * inflates a row only when no recycled view is offered, and keeps its child views in a ViewHolder
 * stored as the row's tag. For each bean it loads the avatar through ImageLoader, styles the age
 * badge by the sex field, and shows the contribution index after a label from resources. Tapping
 * an avatar opens PersonActivity for that row's user id. The list is kept by reference, so the
 * caller must call notifyDataSetChanged after changing it.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.bean.DevoteBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DevoteAdapter extends BaseAdapter {
    private List<DevoteBean> devoteList;
    private Context mContext;

    public DevoteAdapter(Context context, List<DevoteBean> list) {
        this.devoteList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The list is dereferenced with no null guard, so the constructor must be given a non-null
        // list.
        return this.devoteList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.devoteList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // findViewById runs once per inflated row; later binds only read the cached holder back
        // from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.devote_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.head_layout = (RelativeLayout) convertView.findViewById(R.id.head_layout);
            viewHolder.headImage = (RoundedImageView) convertView.findViewById(R.id.headImage);
            viewHolder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            viewHolder.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            viewHolder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            viewHolder.age_sex = (TextView) convertView.findViewById(R.id.age_sex);
            viewHolder.devote_index = (TextView) convertView.findViewById(R.id.devote_index);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null bean skips all binding, so a recycled row keeps whatever it showed before.
        final DevoteBean devoteBean = devoteList.get(i);

        if(devoteBean != null){
            // The icon URL goes through UserManager's encryptByUnicode before ImageLoader loads it
            // into the reused image view.
            String encryptByUnicode = UserManager.getInstance().encryptByUnicode(devoteBean.getIcon());
            ImageLoader.getInstance().displayImage(encryptByUnicode,viewHolder.headImage);
            viewHolder.headImage.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.nick_name.setText(devoteBean.getNickname());
            viewHolder.headImage.setCornerRadius(AppManager.dpToPx(mContext, 46.0F));
            // A new listener is attached on every bind, so a recycled row opens the profile of the
            // bean it now shows, not an earlier one.
            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(DevoteAdapter.this.mContext,devoteBean.getUserid());
                }
            });
            viewHolder.age_sex.setText(devoteBean.getAge());
            // Only "1" picks the pink oval, women icon and pink text; any other value, null
            // included, takes the blue set. Both branches set all four properties, so a recycled
            // row never keeps the other style.
            if("1".equals(devoteBean.getSex())){
                viewHolder.head_layout.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                viewHolder.sex_img.setImageResource(R.drawable.img_women_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                viewHolder.age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            }else {
                viewHolder.head_layout.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                viewHolder.sex_img.setImageResource(R.drawable.img_men_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                viewHolder.age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }

            // Label, two spaces, then the index; for example an index of 120 shows as the label
            // followed by "  120".
            viewHolder.devote_index.setText(mContext.getResources().getString(R.string.devote_index)+"  "+devoteBean.getIndex());
        }



        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag so rebinding skips the view lookups.
     */
    class ViewHolder{
        RelativeLayout head_layout;//头像框
        RoundedImageView headImage;//头像
        TextView nick_name;//昵称
        LinearLayout sex_layout;//性别年龄布局
        ImageView sex_img;//性别
        TextView age_sex;//年龄
        TextView devote_index ;//贡献指数
    }

}
