/*
 * Binds the rows of a blocked-user grid, where each adapter item is a List<BlackListBean> laid out
 * in the four fixed slots of setting_black_list_item. For each filled slot, getView loads the
 * avatar, sets the nickname and age, picks pink or blue styling from the sex field, and wires two
 * clicks. Tapping the avatar opens PersonActivity for that user id. Tapping the slot's img_N
 * button reports the row position and slot index (0–3) to the registered TextCallback. Slots past
 * the list size are set INVISIBLE. setTextCallback must be called before any button is tapped,
 * because those clicks call the callback directly.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.bean.BlackListBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 黑名单适配器
 */
public class BlackListAdapter extends BaseListAdapter<List<BlackListBean>> {
    /**
     * 按钮点击回调
     */
    private TextCallback textcallback=null;
    /**
     * mContext and mList are inherited from BaseListAdapter; getView reads mList by row position
     * and uses mContext for inflating, resources and starting activities.
     */
    public BlackListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes rows, not users. Each row item is its own list of users, e.g. a row
        // list of three users fills slots 1–3 and hides slot 4.
        final List<BlackListBean> list=mList.get(position);
        // Only a fresh view is inflated and gets a holder. A recycled convertView keeps its tagged
        // holder, so every field set below must be set again for each row to avoid showing the
        // previous row's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_black_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.ll_1=(LinearLayout) convertView.findViewById(R.id.ll_1);
            holder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.rl_1);
            holder.img_1=(ImageView) convertView.findViewById(R.id.img_1);
            holder.foucus_person=(RoundedImageView) convertView.findViewById(R.id.foucus_person);
            holder.person_1=(TextView) convertView.findViewById(R.id.person_1);
            holder.txt_age_1 = (TextView) convertView.findViewById(R.id.txt_age_1);
            holder.ll_2=(LinearLayout) convertView.findViewById(R.id.ll_2);
            holder.rl_2 = (RelativeLayout) convertView.findViewById(R.id.rl_2);
            holder.img_2=(ImageView) convertView.findViewById(R.id.img_2);
            holder.foucus_person_2=(RoundedImageView) convertView.findViewById(R.id.foucus_person_2);
            holder.person_2=(TextView) convertView.findViewById(R.id.person_2);
            holder.txt_age_2 = (TextView) convertView.findViewById(R.id.txt_age_2);
            holder.ll_3=(LinearLayout) convertView.findViewById(R.id.ll_3);
            holder.rl_3 = (RelativeLayout)convertView.findViewById(R.id.rl_3);
            holder.img_3=(ImageView) convertView.findViewById(R.id.img_3);
            holder.foucus_person_3=(RoundedImageView) convertView.findViewById(R.id.foucus_person_3);
            holder.person_3=(TextView) convertView.findViewById(R.id.person_3);
            holder.txt_age_3 = (TextView) convertView.findViewById(R.id.txt_age_3);
            holder.ll_4=(LinearLayout) convertView.findViewById(R.id.ll_4);
            holder.rl_4 = (RelativeLayout) convertView.findViewById(R.id.rl_4);
            holder.img_4=(ImageView) convertView.findViewById(R.id.img_4);
            holder.foucus_person_4=(RoundedImageView) convertView.findViewById(R.id.foucus_person_4);
            holder.person_4=(TextView) convertView.findViewById(R.id.person_4);
            holder.txt_age_4 = (TextView) convertView.findViewById(R.id.txt_age_4);
            convertView.setTag(holder);
        }
        // The holder is read from the tag on both paths, whether it was just created above or came
        // from a recycled view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
         // For a null row list nothing is rebound, so a recycled view keeps whatever the row it
         // last showed had put in it.
         if(list!=null){
              int size = list.size();
              // Slot 1 needs at least one element. The size checks 0, 1, 2 and 3 map list indexes
              // 0–3 to slots 1–4 in order.
              if(size>0){
                  holder.ll_1.setVisibility(View.VISIBLE);
                  // A null element leaves the slot VISIBLE but unbound, so it shows the recycled
                  // view's old content or the layout defaults.
                  if(list.get(0)!=null){
                      final BlackListBean b0 = (BlackListBean) list.get(0);
                      // The icon string goes through UserManager.encryptByUnicode before
                      // ImageLoader receives it, and the loader is given the converted value
                      // rather than the raw getIcon result.
                      String imgUrl1 = UserManager.getInstance().encryptByUnicode(b0.getIcon());
                      ImageLoader.getInstance().displayImage(imgUrl1, holder.foucus_person);
                      holder.foucus_person.setScaleType(ImageView.ScaleType.FIT_XY);
                      holder.person_1.setText(b0.getNickname());
                      // 50dp is converted to pixels for the current density, e.g. 100px on a 2.0
                      // density screen.
                      holder.foucus_person.setCornerRadius(AppManager.dpToPx(mContext, 50.0F));
                      // A new listener replaces the old one on each bind. The final b0 is
                      // captured, so a tap opens the user bound at this call, not a user from an
                      // earlier row.
                      holder.foucus_person.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              PersonActivity.startPersonInfoAct(mContext, b0.getUserid());
                          }
                      });
                      // The listener captures position and the fixed index 0. The receiver gets
                      // row and slot, e.g. (3, 0), and must look up the user from those itself.
                      holder.img_1.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              textcallback.onBlackListen(position, 0);
                          }
                      });
                      //设置性别年龄
                      String sex = b0.getSex();
                      holder.txt_age_1.setText(b0.getAge());
                      // Only the exact string "1" gets the pink, women's styling. Any other value,
                      // including null, falls into the blue, men's branch.
                      if("1".equals(sex)){
                          //女
                          holder.rl_1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                          Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_women_age);
                          // setCompoundDrawables draws nothing unless the drawable has bounds, so
                          // the bounds are set to the drawable's own minimum size first.
                          drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                          holder.txt_age_1.setCompoundDrawables(drawable, null, null, null);
                          holder.txt_age_1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan2));
                          holder.txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                      }else{
                          //男
                          holder.rl_1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                          Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_men_age);
                          drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                          holder.txt_age_1.setCompoundDrawables(drawable, null, null, null);
                          holder.txt_age_1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan3));
                          holder.txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                      }

                  }
              }else{
                  // INVISIBLE rather than GONE keeps the slot's space, so the filled slots stay in
                  // their fixed columns instead of stretching or shifting.
                  holder.ll_1.setVisibility(View.INVISIBLE);
              }
             // Slot 2 repeats the slot 1 binding for list index 1. With size 2, slots 1 and 2 are
             // shown and slots 3 and 4 become INVISIBLE.
             if(size>1){
                 holder.ll_2.setVisibility(View.VISIBLE);
                 if(list.get(1)!=null){
                    final  BlackListBean b1 = (BlackListBean) list.get(1);
                     String  imgUrl1 = UserManager.getInstance().encryptByUnicode(b1.getIcon());
                     ImageLoader.getInstance().displayImage(imgUrl1, holder.foucus_person_2);
                     holder.foucus_person_2.setScaleType(ImageView.ScaleType.FIT_XY);
                     holder.person_2.setText(b1.getNickname());
                     holder.foucus_person_2.setCornerRadius(AppManager.dpToPx(mContext, 50.0F));
                     holder.foucus_person_2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             PersonActivity.startPersonInfoAct(mContext, b1.getUserid());
                         }
                     });
                     holder.img_2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Reports slot index 1 for this row, matching the list index used for
                             // b1.
                             textcallback.onBlackListen(position, 1);
                         }
                     });
                     //设置性别年龄
                     String sex = b1.getSex();
                     holder.txt_age_2.setText(b1.getAge());
                     if("1".equals(sex)){
                         //女
                         holder.rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                         Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_women_age);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         holder.txt_age_2.setCompoundDrawables(drawable, null, null, null);
                         holder.txt_age_2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan2));
                         holder.txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                     }else{
                         //男
                         holder.rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                         Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_men_age);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         holder.txt_age_2.setCompoundDrawables(drawable, null, null, null);
                         holder.txt_age_2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan3));
                         holder.txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                     }
                 }
             }else{
                 holder.ll_2.setVisibility(View.INVISIBLE);
             }
             // Slot 3 binds list index 2 and is shown only when the row has at least three users.
             if(size>2){
                 holder.ll_3.setVisibility(View.VISIBLE);
                 if(list.get(2)!=null){
                     final  BlackListBean b2 = (BlackListBean) list.get(2);
                     String  imgUrl1 = UserManager.getInstance().encryptByUnicode(b2.getIcon());
                     ImageLoader.getInstance().displayImage(imgUrl1, holder.foucus_person_3);
                     holder.foucus_person_3.setScaleType(ImageView.ScaleType.FIT_XY);
                     holder.person_3.setText(b2.getNickname());
                     holder.foucus_person_3.setCornerRadius(AppManager.dpToPx(mContext, 50.0F));
                     holder.foucus_person_3.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             PersonActivity.startPersonInfoAct(mContext, b2.getUserid());
                         }
                     });
                     holder.img_3.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Reports slot index 2, the list index of b2.
                             textcallback.onBlackListen(position, 2);
                         }
                     });
                     //设置性别年龄
                     String sex = b2.getSex();
                     holder.txt_age_3.setText(b2.getAge());
                     if("1".equals(sex)){
                         //女
                         holder.rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                         Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_women_age);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         holder.txt_age_3.setCompoundDrawables(drawable, null, null, null);
                         holder.txt_age_3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan2));
                         holder.txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                     }else{
                         //男
                         holder.rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                         Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_men_age);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         holder.txt_age_3.setCompoundDrawables(drawable, null, null, null);
                         holder.txt_age_3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan3));
                         holder.txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                     }
                 }
             }else{
                 holder.ll_3.setVisibility(View.INVISIBLE);
             }
             // Slot 4 binds list index 3, the last slot, and is shown only for a full row of four
             // or more users. Any users past index 3 in a row list are not displayed.
             if(size>3){
                 holder.ll_4.setVisibility(View.VISIBLE);
                 if(list.get(3)!=null){
                     final BlackListBean b3 = (BlackListBean) list.get(3);
                     String imgUrl1 = UserManager.getInstance().encryptByUnicode(b3.getIcon());
                     ImageLoader.getInstance().displayImage(imgUrl1, holder.foucus_person_4);
                     holder.foucus_person_4.setScaleType(ImageView.ScaleType.FIT_XY);
                     holder.person_4.setText(b3.getNickname());
                     holder.foucus_person_4.setCornerRadius(AppManager.dpToPx(mContext, 50.0F));
                     //设置性别年龄
                     String sex = b3.getSex();
                     holder.foucus_person_4.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             PersonActivity.startPersonInfoAct(mContext, b3.getUserid());
                         }
                     });
                     holder.img_4.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Reports slot index 3, the list index of b3.
                             textcallback.onBlackListen(position,3);
                         }
                     });
                     holder.txt_age_4.setText(b3.getAge());
                     if("1".equals(sex)){
                         //女
                         holder.rl_4.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                         Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_women_age);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         holder.txt_age_4.setCompoundDrawables(drawable, null, null, null);
                         holder.txt_age_4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan2));
                         holder.txt_age_4.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                     }else{
                         //男
                         holder.rl_4.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                         Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_men_age);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         holder.txt_age_4.setCompoundDrawables(drawable, null, null, null);
                         holder.txt_age_4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tuo_yuan3));
                         holder.txt_age_4.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                     }
                 }
             }else{
                 holder.ll_4.setVisibility(View.INVISIBLE);
             }
        }
        // The same view is returned whether it was inflated or recycled, now rebound for this row
        // or left as it was when the row list is null.
        return convertView;
    }
    /**
     * 按钮点击的回调接口
     */
    public interface TextCallback {
        /**
         * position is the row in mList, and index is the slot within that row's list, from 0 to 3.
         */
        void onBlackListen(int position ,int index);

    }

    /**
     * 设置回调接口对象
     */
    public void setTextCallback (TextCallback listener)
    {
        // Only one callback is kept; a later call replaces the earlier one for every row,
        // including rows already bound, because the click listeners read this field when they
        // fire.
        textcallback = listener;
    }
    /**
     * Holds the views of the four slots, one set per slot: container, avatar frame, button,
     * avatar, name and age. The slot 1 avatar field has no numeric suffix.
     */
    class ViewHolder{
        LinearLayout ll_1;
        RelativeLayout rl_1;
        ImageView img_1;
        RoundedImageView foucus_person;
        TextView person_1;
        LinearLayout ll_2;
        RelativeLayout rl_2;
        ImageView img_2;
        RoundedImageView foucus_person_2;
        TextView person_2;
        LinearLayout ll_3;
        RelativeLayout rl_3;
        ImageView img_3;
        RoundedImageView foucus_person_3;
        TextView person_3;
        LinearLayout ll_4;
        RelativeLayout rl_4;
        ImageView img_4;
        RoundedImageView foucus_person_4;
        TextView person_4;
        TextView txt_age_1;
        TextView txt_age_2;
        TextView txt_age_3;
        TextView txt_age_4;
    }
}
