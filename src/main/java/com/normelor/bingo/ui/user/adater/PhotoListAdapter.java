/*
 * Renders a list of days, each row showing up to twelve photo tiles, and runs the coin payment
 * flow that unlocks private photos. getView recycles a row holder, hides every tile, then shows
 * the date header and as many tiles as the day has photos, filling each one through setData.
 * setData loads the thumbnail, shows lock and blur overlays for private photos, and attaches a
 * click handler that either opens ShowBigImgActivity at once or first asks for payment. When "1"
 * is passed as the from value, the adapter works in own-photos mode: there is no date header, the
 * first tile opens PhotoGridActivity, and every other tap goes straight to the viewer. Paid
 * unlocks go through sendMoney, which posts to the server, records the photo id in PicIdStore,
 * lowers the cached coin balance and then opens the viewer.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.bean.DatePicBean;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.ui.user.view.photo.ShowBigImgActivity;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import blur.stack.image.util.BlurUtil;

/**
 * Adapter for days of photos, each DatePicBean being one row. Each day's photo list is capped at
 * twelve visible tiles by the row layout.
 */
public class PhotoListAdapter extends BaseListAdapter<DatePicBean> {

    private LayoutInflater inflater;

    private Map<Integer, PhotoGridFragmentAdapter> gridAdapterMap = null;
    private Map<Integer, View> viewMap = null;

    private Context context;
    /**
     * Parsed day strings are read back as calendar fields in this fixed GMT+8 zone, whatever the
     * device zone.
     */
    public static final TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
    /**
     * Parses the "yyyy-MM-dd" day strings from DatePicBean.getDatetime into an instant. It is
     * shared by every adapter instance because it is static.
     */
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Cached coin balance as a decimal string. setData refreshes it from UserManager every time a
     * tile is bound, and the click listeners read it later, so a tap uses the balance from the
     * most recent bind of any tile.
     */
    private String money;
    /**
     * When this equals "1", the adapter is in own-photos mode: the date header is hidden, tile 0
     * becomes the upload entry, and taps never ask for payment.
     */
    private  String mFrom;
    /**
     * Target user id, passed to PhotoGridActivity and ShowBigImgActivity and sent as touserid when
     * paying.
     */
    private String userId;
    /**
     * Handler supplied by the caller. setStackBlur posts its blur work to it, so the blur runs on
     * whatever thread that handler's looper belongs to.
     */
    private Handler mhandler;

    /**
     * Keeps a direct reference to the caller's list, unlike setList, which copies. Changes the
     * caller makes to that list show on the next redraw.
     */
    public PhotoListAdapter(Context context, List<DatePicBean> mList, String from, String userId, Handler handler) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        gridAdapterMap = new HashMap<Integer, PhotoGridFragmentAdapter>();
        viewMap = new HashMap<Integer, View>();
        this.mList = mList;
        mFrom = from;
        this.userId = userId;
        mhandler = handler;

    }

    /**
     * Replaces the data with a copy of the given list, so later changes to the caller's list have
     * no effect until setList is called again. A null list becomes an empty one, so getCount
     * returns 0 rather than failing.
     */
    @Override
    public void setList(List<DatePicBean> list){
        if(list != null) {
            mList = new ArrayList<DatePicBean>(list);
        }else{
            mList = new ArrayList<DatePicBean>();
        }
        // Makes the ListView call getCount and getView again for the visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check covers a null list passed to the constructor.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across setList calls.
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder = null;

        DatePicBean dateList = mList.get(position);
        // Looks up all views only when the row is freshly inflated. The holder is kept as the
        // view's tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHold();
            convertView = inflater.inflate(R.layout.frg_user_photo_item, null);
            holder.rl_date = (RelativeLayout) convertView.findViewById(R.id.rl_date);
            holder.txt_day = (TextView) convertView.findViewById(R.id.txt_day);
            holder.txt_month = (TextView) convertView.findViewById(R.id.txt_month);
            holder.photo_re01 = (RelativeLayout) convertView.findViewById(R.id.photo_re01);
            holder.photo_re02 = (RelativeLayout) convertView.findViewById(R.id.photo_re02);
            holder.photo_re03 = (RelativeLayout) convertView.findViewById(R.id.photo_re03);
            holder.photo_re04 = (RelativeLayout) convertView.findViewById(R.id.photo_re04);
            holder.photo_re05 = (RelativeLayout) convertView.findViewById(R.id.photo_re05);
            holder.photo_re06 = (RelativeLayout) convertView.findViewById(R.id.photo_re06);
            holder.photo_re07 = (RelativeLayout) convertView.findViewById(R.id.photo_re07);
            holder.photo_re08 = (RelativeLayout) convertView.findViewById(R.id.photo_re08);
            holder.photo_re09 = (RelativeLayout) convertView.findViewById(R.id.photo_re09);
            holder.photo_re10 = (RelativeLayout) convertView.findViewById(R.id.photo_re10);
            holder.photo_re11 = (RelativeLayout) convertView.findViewById(R.id.photo_re11);
            holder.photo_re12 = (RelativeLayout) convertView.findViewById(R.id.photo_re12);

            holder.img_photo01 = (ImageView) convertView.findViewById(R.id.img_photo01);
            holder.img_photo02 = (ImageView) convertView.findViewById(R.id.img_photo02);
            holder.img_photo03 = (ImageView) convertView.findViewById(R.id.img_photo03);
            holder.img_photo04 = (ImageView) convertView.findViewById(R.id.img_photo04);
            holder.img_photo05 = (ImageView) convertView.findViewById(R.id.img_photo05);
            holder.img_photo06 = (ImageView) convertView.findViewById(R.id.img_photo06);
            holder.img_photo07 = (ImageView) convertView.findViewById(R.id.img_photo07);
            holder.img_photo08 = (ImageView) convertView.findViewById(R.id.img_photo08);
            holder.img_photo09 = (ImageView) convertView.findViewById(R.id.img_photo09);
            holder.img_photo10 = (ImageView) convertView.findViewById(R.id.img_photo10);
            holder.img_photo11 = (ImageView) convertView.findViewById(R.id.img_photo11);
            holder.img_photo12 = (ImageView) convertView.findViewById(R.id.img_photo12);

            holder.img_lock01 = (ImageView) convertView.findViewById(R.id.img_lock01);
            holder.img_lock02 = (ImageView) convertView.findViewById(R.id.img_lock02);
            holder.img_lock03 = (ImageView) convertView.findViewById(R.id.img_lock03);
            holder.img_lock04 = (ImageView) convertView.findViewById(R.id.img_lock04);
            holder.img_lock05 = (ImageView) convertView.findViewById(R.id.img_lock05);
            holder.img_lock06 = (ImageView) convertView.findViewById(R.id.img_lock06);
            holder.img_lock07 = (ImageView) convertView.findViewById(R.id.img_lock07);
            holder.img_lock08 = (ImageView) convertView.findViewById(R.id.img_lock08);
            holder.img_lock09 = (ImageView) convertView.findViewById(R.id.img_lock09);
            holder.img_lock10 = (ImageView) convertView.findViewById(R.id.img_lock10);
            holder.img_lock11 = (ImageView) convertView.findViewById(R.id.img_lock11);
            holder.img_lock12 = (ImageView) convertView.findViewById(R.id.img_lock12);

            holder.img_slur01 = (ImageView) convertView.findViewById(R.id.img_slur01);
            holder.img_slur02 = (ImageView) convertView.findViewById(R.id.img_slur02);
            holder.img_slur03 = (ImageView) convertView.findViewById(R.id.img_slur03);
            holder.img_slur04 = (ImageView) convertView.findViewById(R.id.img_slur04);
            holder.img_slur05 = (ImageView) convertView.findViewById(R.id.img_slur05);
            holder.img_slur06 = (ImageView) convertView.findViewById(R.id.img_slur06);
            holder.img_slur07 = (ImageView) convertView.findViewById(R.id.img_slur07);
            holder.img_slur08 = (ImageView) convertView.findViewById(R.id.img_slur08);
            holder.img_slur09 = (ImageView) convertView.findViewById(R.id.img_slur09);
            holder.img_slur10 = (ImageView) convertView.findViewById(R.id.img_slur10);
            holder.img_slur11 = (ImageView) convertView.findViewById(R.id.img_slur11);
            holder.img_slur12 = (ImageView) convertView.findViewById(R.id.img_slur12);


            convertView.setTag(holder);
        }else{
            // A recycled row still carries the visibility, images and click listeners from
            // whatever day it showed last. The resets below exist because of this.
            holder=(ViewHold)convertView.getTag();
        }

        // Every tile starts out GONE, so a recycled row that once showed more photos does not keep
        // stale tiles. The branches below re-show only the tiles they need.
        holder.photo_re01.setVisibility(View.GONE);
        holder.photo_re02.setVisibility(View.GONE);
        holder.photo_re03.setVisibility(View.GONE);
        holder.photo_re04.setVisibility(View.GONE);
        holder.photo_re05.setVisibility(View.GONE);
        holder.photo_re06.setVisibility(View.GONE);
        holder.photo_re07.setVisibility(View.GONE);
        holder.photo_re08.setVisibility(View.GONE);
        holder.photo_re09.setVisibility(View.GONE);
        holder.photo_re10.setVisibility(View.GONE);
        holder.photo_re11.setVisibility(View.GONE);
        holder.photo_re12.setVisibility(View.GONE);

        // Blur overlays are hidden for every tile. setData turns one back on only for a private
        // photo with a non-empty URL.
        holder.img_slur01.setVisibility(View.GONE);
        holder.img_slur02.setVisibility(View.GONE);
        holder.img_slur03.setVisibility(View.GONE);
        holder.img_slur04.setVisibility(View.GONE);
        holder.img_slur05.setVisibility(View.GONE);
        holder.img_slur06.setVisibility(View.GONE);
        holder.img_slur07.setVisibility(View.GONE);
        holder.img_slur08.setVisibility(View.GONE);
        holder.img_slur09.setVisibility(View.GONE);
        holder.img_slur10.setVisibility(View.GONE);
        holder.img_slur11.setVisibility(View.GONE);
        holder.img_slur12.setVisibility(View.GONE);

        // A null day entry still returns a row, with all tiles hidden.
        if (dateList != null) {
            try {
                // Own-photos mode shows no date header.
                if("1".equals(mFrom)){
                    holder.rl_date.setVisibility(View.GONE);
                }else{
                    holder.rl_date.setVisibility(View.VISIBLE);
                    String time = dateList.getDatetime();
                    // The day string is parsed with yearFormat and then read as fields in tz. A
                    // value whose day part is 05 and month part is 03 shows "5" in txt_day and
                    // "3月" in txt_month; the +1 is needed because Calendar.MONTH counts from 0.
                    Calendar cal = Calendar.getInstance();
                    Calendar instance = Calendar.getInstance(tz);
                    // A ParseException here jumps straight to the catch below, before any tile is
                    // filled, so that day's photos stay hidden.
                    instance.setTimeInMillis(yearFormat.parse(time).getTime());
                    int year = instance.get(Calendar.DAY_OF_MONTH);
                    int mouth = instance.get(Calendar.MONTH) + 1;
                    holder.txt_day.setText(year + "");
                    holder.txt_month.setText(mouth + "月");
                }

                // The photo count chooses one of twelve branches. For 0 or for more than 12, no
                // branch matches and every tile stays GONE from the reset above.
                Logger.getInstance().log("- getList -----------: "+dateList.getList().size());
                if(dateList.getList().size()==1){
                    // Tiles come in groups of three (1–3, 4–6, 7–9, 10–12). Slots left empty in
                    // the last partly filled group are set INVISIBLE rather than GONE, so they
                    // keep their space; here tiles 2 and 3 hold space next to tile 1.
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.INVISIBLE);
                    holder.photo_re03.setVisibility(View.INVISIBLE);

                    // List index n-1 always goes to tile n's photo, blur and lock views. The raw
                    // ArrayList cast requires getList to return an ArrayList, or a
                    // ClassCastException is thrown.
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01,(ArrayList)dateList.getList());
                }else if(dateList.getList().size()==2){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.INVISIBLE);

                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01,(ArrayList)dateList.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02,(ArrayList)dateList.getList());
                }else if(dateList.getList().size()==3){
                	// A count of 3 fills its group exactly, so no tile needs to be INVISIBLE.
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	 
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01,(ArrayList)dateList.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02,(ArrayList)dateList.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03,(ArrayList)dateList.getList());

                }else if(dateList.getList().size()==4){
                	// Four photos start the second group, so tiles 5 and 6 are set INVISIBLE to
                	// hold their space.
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.INVISIBLE);
                	holder.photo_re06.setVisibility(View.INVISIBLE);
                	
                	setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01,(ArrayList)dateList.getList());
                	setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02,(ArrayList)dateList.getList());
                	setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03,(ArrayList)dateList.getList());
                	setData(3, holder.img_photo04, holder.img_slur04, holder.img_lock04, (ArrayList) dateList.getList());
                }else if(dateList.getList().size()==5){
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.INVISIBLE);
                	
                	setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01,(ArrayList)dateList.getList());
                	setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02,(ArrayList)dateList.getList());
                	setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03,(ArrayList)dateList.getList());
                	setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04,(ArrayList)dateList.getList());
                	setData(4, holder.img_photo05, holder.img_slur05, holder.img_lock05, (ArrayList) dateList.getList());
                }else if(dateList.getList().size()==6){
                	// Six photos fill two whole groups, and tiles 7–12 stay GONE from the reset.
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.VISIBLE);
                	
                	setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01,(ArrayList)dateList.getList());
                	setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02,(ArrayList)dateList.getList());
                	setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03,(ArrayList)dateList.getList());
                	setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04,(ArrayList)dateList.getList());
                	setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05,(ArrayList)dateList.getList());
                	setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06,(ArrayList)dateList.getList());
                }else if(dateList.getList().size()==7){
                	// Seven photos open the third group; tiles 8 and 9 hold space.
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.VISIBLE);
                	holder.photo_re07.setVisibility(View.VISIBLE);
                	holder.photo_re08.setVisibility(View.INVISIBLE);
                	holder.photo_re09.setVisibility(View.INVISIBLE);

                	setData(0, holder.img_photo01, holder.img_slur01, holder.img_lock01, (ArrayList) dateList.getList());
                	setData(1, holder.img_photo02, holder.img_slur02, holder.img_lock02, (ArrayList) dateList.getList());
                	setData(2, holder.img_photo03, holder.img_slur03, holder.img_lock03, (ArrayList) dateList.getList());
                	setData(3, holder.img_photo04, holder.img_slur04, holder.img_lock04, (ArrayList) dateList.getList());
                	setData(4, holder.img_photo05, holder.img_slur05, holder.img_lock05, (ArrayList) dateList.getList());
                	setData(5, holder.img_photo06, holder.img_slur06, holder.img_lock06, (ArrayList) dateList.getList());
                	setData(6, holder.img_photo07, holder.img_slur07, holder.img_lock07, (ArrayList) dateList.getList());
                }else if(dateList.getList().size()==8){
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.VISIBLE);
                	holder.photo_re07.setVisibility(View.VISIBLE);
                	holder.photo_re08.setVisibility(View.VISIBLE);
                	holder.photo_re09.setVisibility(View.INVISIBLE);

                	setData(0, holder.img_photo01, holder.img_slur01, holder.img_lock01, (ArrayList) dateList.getList());
                	setData(1, holder.img_photo02, holder.img_slur02, holder.img_lock02, (ArrayList) dateList.getList());
                	setData(2, holder.img_photo03, holder.img_slur03, holder.img_lock03, (ArrayList) dateList.getList());
                	setData(3, holder.img_photo04, holder.img_slur04, holder.img_lock04, (ArrayList) dateList.getList());
                	setData(4, holder.img_photo05, holder.img_slur05, holder.img_lock05, (ArrayList) dateList.getList());
                	setData(5, holder.img_photo06, holder.img_slur06, holder.img_lock06, (ArrayList) dateList.getList());
                	setData(6, holder.img_photo07, holder.img_slur07, holder.img_lock07, (ArrayList) dateList.getList());
                	setData(7, holder.img_photo08, holder.img_slur08, holder.img_lock08, (ArrayList) dateList.getList());
                }else if(dateList.getList().size()==9){
                	// Nine photos fill three groups with nothing INVISIBLE.
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.VISIBLE);
                	holder.photo_re07.setVisibility(View.VISIBLE);
                	holder.photo_re08.setVisibility(View.VISIBLE);
                	holder.photo_re09.setVisibility(View.VISIBLE);
                	
                	setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01,(ArrayList)dateList.getList());
                	setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02,(ArrayList)dateList.getList());
                	setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03,(ArrayList)dateList.getList());
                	setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04,(ArrayList)dateList.getList());
                	setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05,(ArrayList)dateList.getList());
                	setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06,(ArrayList)dateList.getList());
                	setData(6,holder.img_photo07,holder.img_slur07,holder.img_lock07,(ArrayList)dateList.getList());
                	setData(7,holder.img_photo08,holder.img_slur08,holder.img_lock08,(ArrayList)dateList.getList());
                	setData(8, holder.img_photo09, holder.img_slur09, holder.img_lock09, (ArrayList) dateList.getList());
                }else if(dateList.getList().size()==10){
                	// Ten photos open the fourth group; tiles 11 and 12 hold space.
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.VISIBLE);
                	holder.photo_re07.setVisibility(View.VISIBLE);
                	holder.photo_re08.setVisibility(View.VISIBLE);
                	holder.photo_re09.setVisibility(View.VISIBLE);
                	holder.photo_re10.setVisibility(View.VISIBLE);
                	holder.photo_re11.setVisibility(View.INVISIBLE);
                	holder.photo_re12.setVisibility(View.INVISIBLE);

                	setData(0, holder.img_photo01, holder.img_slur01, holder.img_lock01, (ArrayList) dateList.getList());
                	setData(1, holder.img_photo02, holder.img_slur02, holder.img_lock02, (ArrayList) dateList.getList());
                	setData(2, holder.img_photo03, holder.img_slur03, holder.img_lock03, (ArrayList) dateList.getList());
                	setData(3, holder.img_photo04, holder.img_slur04, holder.img_lock04, (ArrayList) dateList.getList());
                	setData(4, holder.img_photo05, holder.img_slur05, holder.img_lock05, (ArrayList) dateList.getList());
                	setData(5, holder.img_photo06, holder.img_slur06, holder.img_lock06, (ArrayList) dateList.getList());
                	setData(6, holder.img_photo07, holder.img_slur07, holder.img_lock07, (ArrayList) dateList.getList());
                	setData(7, holder.img_photo08, holder.img_slur08, holder.img_lock08, (ArrayList) dateList.getList());
                	setData(8, holder.img_photo09, holder.img_slur09, holder.img_lock09, (ArrayList) dateList.getList());
                	setData(9, holder.img_photo10, holder.img_slur10, holder.img_lock10, (ArrayList) dateList.getList());
                }else if(dateList.getList().size()==11){
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.VISIBLE);
                	holder.photo_re07.setVisibility(View.VISIBLE);
                	holder.photo_re08.setVisibility(View.VISIBLE);
                	holder.photo_re09.setVisibility(View.VISIBLE);
                	holder.photo_re10.setVisibility(View.VISIBLE);
                	holder.photo_re11.setVisibility(View.VISIBLE);
                	holder.photo_re12.setVisibility(View.INVISIBLE);

                	setData(0, holder.img_photo01, holder.img_slur01, holder.img_lock01, (ArrayList) dateList.getList());
                	setData(1, holder.img_photo02, holder.img_slur02, holder.img_lock02, (ArrayList) dateList.getList());
                	setData(2, holder.img_photo03, holder.img_slur03, holder.img_lock03, (ArrayList) dateList.getList());
                	setData(3, holder.img_photo04, holder.img_slur04, holder.img_lock04, (ArrayList) dateList.getList());
                	setData(4, holder.img_photo05, holder.img_slur05, holder.img_lock05, (ArrayList) dateList.getList());
                	setData(5, holder.img_photo06, holder.img_slur06, holder.img_lock06, (ArrayList) dateList.getList());
                	setData(6, holder.img_photo07, holder.img_slur07, holder.img_lock07, (ArrayList) dateList.getList());
                	setData(7, holder.img_photo08, holder.img_slur08, holder.img_lock08, (ArrayList) dateList.getList());
                	setData(8, holder.img_photo09, holder.img_slur09, holder.img_lock09, (ArrayList) dateList.getList());
                	setData(9, holder.img_photo10, holder.img_slur10, holder.img_lock10, (ArrayList) dateList.getList());
                	setData(10, holder.img_photo11, holder.img_slur11, holder.img_lock11, (ArrayList) dateList.getList());
                }else if(dateList.getList().size()==12){
                	// Twelve is the most the row can show. All tiles are visible and filled with
                	// indices 0–11.
                	holder.photo_re01.setVisibility(View.VISIBLE);
                	holder.photo_re02.setVisibility(View.VISIBLE);
                	holder.photo_re03.setVisibility(View.VISIBLE);
                	holder.photo_re04.setVisibility(View.VISIBLE);
                	holder.photo_re05.setVisibility(View.VISIBLE);
                	holder.photo_re06.setVisibility(View.VISIBLE);
                	holder.photo_re07.setVisibility(View.VISIBLE);
                	holder.photo_re08.setVisibility(View.VISIBLE);
                	holder.photo_re09.setVisibility(View.VISIBLE);
                	holder.photo_re10.setVisibility(View.VISIBLE);
                	holder.photo_re11.setVisibility(View.VISIBLE);
                	holder.photo_re12.setVisibility(View.VISIBLE);

                	setData(0, holder.img_photo01, holder.img_slur01, holder.img_lock01, (ArrayList) dateList.getList());
                	setData(1, holder.img_photo02, holder.img_slur02, holder.img_lock02, (ArrayList) dateList.getList());
                	setData(2, holder.img_photo03, holder.img_slur03, holder.img_lock03, (ArrayList) dateList.getList());
                	setData(3, holder.img_photo04, holder.img_slur04, holder.img_lock04, (ArrayList) dateList.getList());
                	setData(4, holder.img_photo05, holder.img_slur05, holder.img_lock05, (ArrayList) dateList.getList());
                	setData(5, holder.img_photo06, holder.img_slur06, holder.img_lock06, (ArrayList) dateList.getList());
                	setData(6, holder.img_photo07, holder.img_slur07, holder.img_lock07, (ArrayList) dateList.getList());
                	setData(7, holder.img_photo08, holder.img_slur08, holder.img_lock08, (ArrayList) dateList.getList());
                	setData(8, holder.img_photo09, holder.img_slur09, holder.img_lock09, (ArrayList) dateList.getList());
                	setData(9, holder.img_photo10, holder.img_slur10, holder.img_lock10, (ArrayList) dateList.getList());
                	setData(10, holder.img_photo11, holder.img_slur11, holder.img_lock11, (ArrayList) dateList.getList());
                	setData(11, holder.img_photo12, holder.img_slur12, holder.img_lock12, (ArrayList) dateList.getList());
                }
            } catch (ParseException e) {
                // The exception is only printed and the row is still returned. Its tiles stay
                // GONE, and txt_day and txt_month keep whatever text the recycled view held
                // before.
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Fills one tile from list[position] and sets what a tap on it does. The list is the day's
     * whole photo list, so the viewer can page through it.
     */
    private void setData(int position, ImageView imageView,final ImageView slur, ImageView imageView_lock,
            ArrayList<PicBean> list) {
        // This local copy hides the adapter's mList field. The listeners below capture this day's
        // photo list, not the list of days.
        final ArrayList<PicBean> mList = list;
        final PicBean item = list.get(position);

        final String isprivate = item.getPrivate();

        // In own-photos mode, tile 0 is drawn as a placeholder background and opens
        // PhotoGridActivity for userId. It shows no photo and never shows a lock.
        if (position == 0 && "1".equals(mFrom)) {
            //用户上传照片界面
            imageView.setBackgroundResource(R.drawable.user_photo_need);
            imageView_lock.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoGridActivity.startPhotoGridActivity(context,userId);
                }
            });

        } else {
            //查看其他人照片的界面
            imageView.setImageResource(R.drawable.user_photo_need);
            // The small-image URL is passed through UserManager.encryptByUnicode before it is
            // loaded.
            final String url = UserManager.getInstance().encryptByUnicode(item.getSmall());
            // Only a private value of exactly "0" counts as public. Any other value, null
            // included, takes the locked path.
            if ("0".equals(isprivate)) {
                imageView_lock.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(url, imageView);

            } else {
                // For a locked photo, the lock icon and blur overlay appear only when the URL is
                // non-empty. With an empty URL the tile shows just the placeholder.
                if(url != null && !"".equals(url)) {
                    imageView_lock.setVisibility(View.VISIBLE);
                    ImageSize imageSize = new ImageSize(110, 110);
                    final NonViewAware imageAware = new NonViewAware(imageSize, ViewScaleType.CROP);

                    ImageLoader.getInstance().displayImage(url, imageView);

                        // The blur overlay sits over the thumbnail that was just loaded.
                        slur.setVisibility(View.VISIBLE);
                }

            }

            // The user info, the balance and the price are all read at bind time, not at click
            // time. getUserBean and getUserinfo must be non-null here, or binding throws.
            final UserInfo2 userInfo = UserManager.getInstance().getUserBean().getUserinfo();
                money = UserManager.getInstance().getMoney2();
                // An empty price counts as "0", which makes the photo free even when it is
                // private.
                final String rate = AppUtils.isEmptyString(item.getPrice()) ? "0" : item.getPrice();

                final String isVipInt = userInfo.getIsvip();

            // An empty balance counts as "0", so the Integer.parseInt calls in the listener do not
            // get an empty string.
            if(AppUtils.isEmptyString(money)){
                money ="0";
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In own-photos mode every tile opens the viewer with the full list at its own
                    // position.
                    if("1".equals(mFrom)){
                        Logger.getInstance().log("mFrom == 1");
                        ShowBigImgActivity.start(PhotoListAdapter.this.context, mList, position, mFrom,userId);
                    }else{
                        Logger.getInstance().log("rate \uff1a"+rate);
                        // Payment is considered only when the photo is private ("1") and the price
                        // parses to a non-zero number. A price that is not an integer throws
                        // NumberFormatException here, inside the click.
                        if ("1".equals(item.getPrivate()) && Integer.parseInt(rate)!= 0) {

//                     保密照片，且不是免费的 查看的人是 vip 不掉用查看接口。否则就调用
                            if("4".equals(isVipInt)||"3".equals(isVipInt)||"2".equals(isVipInt)||"1".equals(isVipInt)){
                                Logger.getInstance().log("行号 194");
                                ShowBigImgActivity.start(PhotoListAdapter.this.context, mList, position, mFrom,userId);
                            }else {
//                        如果用户已经看过该照片不需要再支付
                                final ArrayList<String> picIdList = PicIdStore.getPicIdList();

                                if(!picIdList.contains(item.getPicid())) {

                                    // The balance and price are compared as ints. For example, a
                                    // balance of "30" with a price of "50" shows the recharge
                                    // dialog, while a balance of "80" shows the unlock dialog.
                                    int m = Integer.parseInt(money);
                                    int r = Integer.parseInt(rate);

                                    if (m < r) {
                                        final String text = "抱歉！您的金币还差一点点，无法看私密照呢。";
                                        DialogHelper.showCompleteDialogWithRecharge(context, R.drawable.icon_pop_tips, text, "充值", "取消", false);


                                    } else {
                                        final String text = "支付TA " + rate + " 金币就可以看TA的私密照哦！";

                                        // On confirm, the viewer list is rebuilt from this day's
                                        // photos, keeping the tapped photo plus those already paid
                                        // for, in list order. index is the tapped photo's place in
                                        // that list. For a day [A, B, C] where B is already paid,
                                        // tapping C gives [B, C] with index 1.
                                        DialogHelper.showOpenLockDialog(context, text, new DialogHelper.IdConfirmListener() {
                                            @Override
                                            public void confirm(int id) {
                                                int index = 0;
                                                ArrayList<PicBean> tempList = new ArrayList<PicBean>();
                                                for (PicBean temp : mList) {
                                                    if (item.getPicid().equals(temp.getPicid())) {
                                                        index = tempList.size();
                                                        tempList.add(temp);
                                                    } else if (picIdList.contains(temp.getPicid())) {
                                                        tempList.add(temp);
                                                    }
                                                }
                                                // The viewer opens only after sendMoney succeeds.
                                                // The dialog stays open until then.
                                                sendMoney(item.getPicid(), userId, rate, tempList, index);
                                            }
                                        });
                                    }
                                }else{
                                    // For a photo already paid for, the viewer gets only the paid
                                    // photos of this day. index is the tapped one's position among
                                    // them: with A and C paid, tapping C gives [A, C] and index 1.
                                    int index = 0;
                                    ArrayList<PicBean> tempList = new ArrayList<PicBean>();
                                    for (PicBean temp : mList) {
                                        if (picIdList.contains(temp.getPicid())) {
                                            if (item.getPicid().equals(temp.getPicid())) {
                                                index = tempList.size();
                                            }
                                            tempList.add(temp);
                                        }
                                    }
                                    Logger.getInstance().log("行号 190");
                                    ShowBigImgActivity.start(PhotoListAdapter.this.context, tempList, index, mFrom,userId);
                                }
                            }
                        } else {
                            Logger.getInstance().log("行号 198");
                            // Public photos and free private ones open with the full day list at
                            // the tile's own position.
                            ShowBigImgActivity.start(PhotoListAdapter.this.context, mList, position, mFrom,userId);
                        }
                    }


                }
            });
        }
    }


    /**
     * Blurs the bitmap with radius 30 on the thread of the caller-supplied mhandler. The result is
     * stored in the shared loadedImage field, and then handler is sent a message carrying the
     * target view, which applies it.
     */
    private void setStackBlur(final ImageView imageView,final Bitmap bitmap){
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                loadedImage = BlurUtil.stackBlur(bitmap, 30, false);
                Message msg = handler.obtainMessage();
                msg.obj = imageView;
                msg.sendToTarget();
            }
        });
    }


    /**
     * The last blurred bitmap, written by setStackBlur and read in handleMessage. One field serves
     * every tile.
     */
    Bitmap loadedImage;//加载出来的原图
    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates the adapter, so handleMessage runs on that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageView iv = (ImageView) msg.obj;
            // The bitmap is applied only when a blur result exists; msg.obj must be the ImageView
            // posted by setStackBlur.
            if (loadedImage != null){
                iv.setImageBitmap(loadedImage);
            }
        }
    };


    /**
     * Views of one day row, reached through the row's tag. The four sets of twelve share the
     * suffixes 01–12, and suffix n shows list index n-1.
     */
    class ViewHold {
        RelativeLayout photo_re01,photo_re02,photo_re03,photo_re04,photo_re05,photo_re06,
        photo_re07,photo_re08,photo_re09,photo_re10,photo_re11,photo_re12,rl_date;
        ImageView img_lock01,img_lock02,img_lock03,img_lock04,img_lock05,img_lock06,
        img_lock07,img_lock08,img_lock09,img_lock10,img_lock11,img_lock12;
        ImageView img_photo01,img_photo02,img_photo03,img_photo04,img_photo05,img_photo06,
        img_photo07,img_photo08,img_photo09,img_photo10,img_photo11,img_photo12;
        ImageView img_slur01,img_slur02,img_slur03,img_slur04,img_slur05,img_slur06,
        img_slur07,img_slur08,img_slur09,img_slur10,img_slur11,img_slur12;
        TextView  txt_day,txt_month;

    }


    /**
     * Builds display options that show the default image while loading and when loading fails,
     * cache in memory and on disk, and decode as RGB_565 (2 bytes per pixel instead of 4).
     */
    private static final DisplayImageOptions createImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nim_image_default)
                .showImageOnFail(R.drawable.nim_image_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    /**
     * Pays ph coins for picid by posting a JSON body with picid, touserid and cost to
     * photoEnjoyUrl. Only on success does it update local state and open the viewer on tempList at
     * index.
     */
    public void sendMoney(final String picid,String tuserId,final String ph,final ArrayList<PicBean> tempList,final int index){


        try {
            JSONObject jo = new JSONObject();
            jo.put("picid", picid);
            jo.put("touserid", tuserId);
            jo.put("cost", ph);

            RequestManager.getInstance().requestJson(ApiUrls.photoEnjoyUrl, jo,new ResultListener() {
                @Override
                public void onSuccess(String msg, String obj) {
                    ToastUtils.getInstance().showTipToast(context, "支付成功");

                    // Recording the id first means later taps on this photo take the already-paid
                    // path and skip payment.
                    PicIdStore.add(picid);
                    // Lowers the cached balance by the price: a balance of "80" with ph "50"
                    // stores "30". The adapter's money field picks this up at the next bind.
                    int money = Integer.parseInt(UserManager.getInstance().getMoney2());
                    UserManager.getInstance().setMoney2(money - Integer.parseInt(ph)+"");
                    // Closes the unlock dialog before opening the viewer.
                    DialogHelper.dismissCurrent();
                    ShowBigImgActivity.start(PhotoListAdapter.this.context, tempList, index, mFrom,userId);
                }

                @Override
                public void onException(String code, String msg) {

                }

                @Override
                public void onError(Exception e) {

                }
            }, true);

        }catch (Exception e){
            // Catches JSON building failures and anything requestJson throws synchronously. They
            // are printed and the payment does not happen.
            e.printStackTrace();
        }

    }

}
