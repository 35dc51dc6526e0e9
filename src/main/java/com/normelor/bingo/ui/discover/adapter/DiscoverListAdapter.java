/*
 * Binds a list of feed posts to three row layouts: video-only, one picture and several pictures.
 * The layout is chosen by each post's picture count. getView inflates or reuses a row, caches its
 * views in a ViewHold tag, then fills the author header, title, counters and media for that row
 * type. Clicks on pictures, the expand button and title links go through the ClickImageListener
 * passed to the constructor. Clicks on the avatar, the row body and the gift icon start other
 * screens directly. setTopicTitle sets the text that bound titles highlight.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.Picinfo;
import com.normelor.bingo.ui.discover.view.EventInfoAct;
import com.normelor.bingo.ui.discover.view.PlayOnVideoAct;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListAdapter extends BaseListAdapter<DiscoverBean> {

	/**
	 * Caches view lookups for one row. The shared header and footer fields are filled for every
	 * layout. The video, grid, two-image and single-image fields are filled only for the layout of
	 * the row's type, so the others stay null.
	 */
	class ViewHold {
		RelativeLayout ll_new;
		RelativeLayout rl_person;
		RelativeLayout rl_video;

		RoundedImageView one_logo;
		TextView one_name;
		LinearLayout sex_layout;
		ImageView sex_img;
		TextView txt_age;
		TextView txt_lv;
		TextView one_date;
		ImageView one_proving;
		ImageView one_right;
		TextView one_title;
		TextView one_address;
		TextView good_count;
		TextView talk_count;
		TextView gift_count;

		ImageView video_img;
		ImageView video_tag;
		ImageView one_img;
		GridView gridview;

		ImageView two_img01;
		ImageView two_img02;

		LinearLayout two_img_layout;

		ImageView img_good;
		ImageView img_talk;
		ImageView img_gift;

		TextView more_btn;

	}

	/**
	 * 定义接口 给标题点击事件使用
	 * 
	 */
	public interface ClickImageListener {
		/**
		 * 点击单独图片
		 * 
		 * @param list
		 * @param position
		 */
		void clickImage(ArrayList<String> list, int position);

		/**
		 * 打开超链接
		 * 
		 * @param url
		 */
		void clickUrl(String url);

		/**
		 * 点击全文 按钮
		 * 
		 * @param position
		 */
		void clickMore(int position);
	}

	/**
	 * Receives picture clicks, link clicks from titles, and expand/collapse clicks; it is called
	 * from every row and from MyURLSpan.
	 */
	private ClickImageListener clickImageListener;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only the first occurrence of this text in a title is colored, and only when it is non-null
	 * and non-empty.
	 */
	private String topicTitle;
	/**
	 * Holds the last highlighted title built by getView; each highlighted row replaces it before
	 * use.
	 */
	private SpannableString msp = null;

	public DiscoverListAdapter(Context context, List<DiscoverBean> mList,
			ClickImageListener clickImageListener) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.clickImageListener = clickImageListener;
		this.mList = mList;
	}

	/**
	 * 
	 * 设置话题 高亮
	 * 
	 * @param topicTitle
	 */
	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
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
	public int getViewTypeCount() {
		// Must match the range 0 to 2 returned by getItemViewType, so the ListView hands back a
		// convertView only from a row of the same type and the type-specific ViewHold fields are
		// present.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		// A post with exactly one picture gives 2, more than one gives 1, and a null or empty
		// picture list gives 0. For example, 3 pictures gives 1.
		int pType = 0;
		if (mList != null && mList.get(position) != null
				&& mList.get(position).getPicinfo() != null
				&& mList.get(position).getPicinfo().size() == 1) {
			pType = 2;
		} else if (mList != null && mList.get(position) != null
				&& mList.get(position).getPicinfo() != null
				&& mList.get(position).getPicinfo().size() > 1) {
			pType = 1;
		} else {
			pType = 0;
		}
		return pType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold hold;
		final DiscoverBean item = mList.get(position);
		// The type decides both which layout is inflated and which media branch runs further down.
		int pType = getItemViewType(position);
		if (convertView == null) {
			hold = new ViewHold();
			switch (pType) {
			case 0:// 视频显示
				// Type 0 rows use the video layout, so only their video views are looked up here.
				convertView = inflater.inflate(R.layout.dis_one_voice_item, null);
				hold.video_img = (ImageView) convertView.findViewById(R.id.video_img);
				hold.video_tag = (ImageView) convertView.findViewById(R.id.video_tag);
				hold.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
				break;
			case 1:// 多图显示
				convertView = inflater.inflate(R.layout.dis_new_event_item, null);
				hold.gridview = (GridView) convertView.findViewById(R.id.gridview);
				hold.two_img_layout = (LinearLayout) convertView.findViewById(R.id.two_img_layout);
				hold.two_img01 = (ImageView) convertView.findViewById(R.id.two_img01);
				hold.two_img02 = (ImageView) convertView.findViewById(R.id.two_img02);

				break;
			case 2:// 只显示一张图
				convertView = inflater.inflate(R.layout.dis_one_img_item, null);
				hold.one_img = (ImageView) convertView.findViewById(R.id.only_img);
				break;
			default:
				break;
			}
			// These views are looked up for every type, so each of the three layouts must contain
			// them.
			hold.ll_new = (RelativeLayout) convertView.findViewById(R.id.ll_new);
			hold.rl_person = (RelativeLayout) convertView.findViewById(R.id.rl_person);
			hold.one_logo = (RoundedImageView) convertView.findViewById(R.id.one_logo);
			hold.one_name = (TextView) convertView.findViewById(R.id.one_name);
			hold.one_date = (TextView) convertView.findViewById(R.id.one_date);
			hold.one_proving = (ImageView) convertView.findViewById(R.id.one_proving);
			hold.one_right = (ImageView) convertView.findViewById(R.id.one_right);
			hold.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
			hold.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
			hold.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
			hold.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
			hold.one_title = (TextView) convertView.findViewById(R.id.one_title);
			hold.one_address = (TextView) convertView.findViewById(R.id.one_address);
			hold.img_good = (ImageView) convertView.findViewById(R.id.img_good);
			hold.good_count = (TextView) convertView.findViewById(R.id.good_count);
			hold.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
			hold.gift_count = (TextView) convertView.findViewById(R.id.gift_count);
			hold.img_talk = (ImageView) convertView.findViewById(R.id.img_talk);
			hold.talk_count = (TextView) convertView.findViewById(R.id.talk_count);
			hold.more_btn = (TextView) convertView.findViewById(R.id.more_btn);

			// The holder is stored on the row so a recycled convertView skips the findViewById
			// calls.
			convertView.setTag(hold);

		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
		// The radius is given as 50dp and converted to pixels for the current screen density.
		hold.one_logo.setCornerRadius(AppManager.dpToPx(
				mContext, 50.0F));
		if (item != null) {
			// The avatar address is passed through encryptByUnicode before loading, as are all
			// thumbnail and video addresses in this method.
			String headUrl = UserManager.getInstance().encryptByUnicode(
					item.getUserinfo().getIcon());
			ImageLoader.getInstance().displayImage(headUrl, hold.one_logo);
			hold.one_logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonActivity.startPersonInfoAct(mContext, item
							.getUserinfo().getUserid());
				}
			});
			hold.one_name.setText(item.getUserinfo().getNickname());
			// The log records the active highlight text for every bound row, even when nothing
			// matches.
			Logger.getInstance().log("one_title : " + topicTitle);
			// 判断高亮后 标题显示
			if (topicTitle != null && !"".equals(topicTitle)
					&& item.getTitle().contains(topicTitle)) {
				Logger.getInstance().log("one_title : " + item.getTitle());
				msp = new SpannableString(item.getTitle());

				// Example: for title "abc #foo# xyz" and topic "#foo#", start is 4 and the span
				// covers characters 4 up to 9.
				int start = item.getTitle().indexOf(topicTitle);
				msp.setSpan(
						new ForegroundColorSpan(
								Color.parseColor("#39567c")), start, start + topicTitle
								.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				hold.one_title.setText(msp);
			} else {
				hold.one_title.setText(item.getTitle());
			}

			// 处理全文按钮
			// The line count needs the title's layout, so it is read once the row is laid out,
			// after undoing the line limit that a recycled row may still carry.
			hold.one_title.setMinLines(0);
			// Resetting to unlimited lines lets getLineCount report the full title height rather
			// than a limit left over from a recycled row.
			hold.one_title.setMaxLines(Integer.MAX_VALUE);
			hold.one_title.post(new Runnable() {
				@Override
				public void run() {
					// Only titles longer than 5 lines get the button. For an 8-line title, the
					// collapsed state shows 5 lines with "全文" and the expanded state (isMore true)
					// shows all 8 with "收起".
					if (hold.one_title.getLineCount() > 5) {

						if (item.isMore()) {
							hold.more_btn.setText("收起");
							hold.one_title.setLines(hold.one_title.getLineCount());

						} else {
							hold.more_btn.setText("全文");
							hold.one_title.setLines(5);
						}

						hold.more_btn.setVisibility(View.VISIBLE);
						hold.more_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The listener receives only the position; the row shows the new
								// state when it is bound again with item.isMore() changed.
								clickImageListener.clickMore(position);
							}
						});

					} else {
						// Shorter titles hide the button so a recycled row does not keep it.
						hold.more_btn.setVisibility(View.GONE);
					}
				}
			});

			hold.good_count.setText(item.getLikes());
			hold.talk_count.setText(item.getReviews());
			hold.gift_count.setText(item.getGifts());
			hold.one_date.setText(DateUtils.formatTime(item.getDatetime()));
			hold.txt_age.setText(item.getUserinfo().getAge());
			hold.txt_lv.setText("LV."+item.getUserinfo().getLevel());
			// Sex "1" selects the pink header, icon and age color; any other value, including
			// null, selects the blue set.
			if ("1".equals(item.getUserinfo().getSex())) {
				hold.rl_person
						.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				hold.sex_img.setImageResource(R.drawable.img_women_age);
				hold.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
				hold.txt_age.setTextColor(mContext.getResources().getColor(
						R.color.gg_pink_can));
			} else {
				hold.rl_person
						.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				hold.sex_img.setImageResource(R.drawable.img_men_age);
				hold.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
				hold.txt_age.setTextColor(mContext.getResources().getColor(
						R.color.gg_blue_can));
			}

			if ("1".equals(item.getUserinfo().getIsauth())) {
				hold.one_proving.setVisibility(View.VISIBLE);
			} else {
				hold.one_proving.setVisibility(View.GONE);
			}
			String vip = item.getUserinfo().getIsvip();
			// The badge is made visible first and then hidden only for values other than "1" to
			// "4", so a recycled row never keeps a stale visibility.
			hold.one_right.setVisibility(View.VISIBLE);
			if ("1".equals(vip)) {
				hold.one_right.setImageResource(R.drawable.img_silver_right);
			} else if ("2".equals(vip)) {
				hold.one_right.setImageResource(R.drawable.img_gold_right);
			} else if ("3".equals(vip)) {
				hold.one_right.setImageResource(R.drawable.img_diamond_right);
			} else if ("4".equals(vip)) {
				hold.one_right.setImageResource(R.drawable.icon_mvp);
			} else {
				hold.one_right.setVisibility(View.GONE);
			}
			hold.one_address.setText(item.getLocation());

			// A null or empty location is replaced by the location_hide string resource.
			if (item.getLocation() == null || "".equals(item.getLocation())) {
				hold.one_address.setText(mContext.getResources().getString(R.string.location_hide));
			}

			if (pType == 0) {
				// A type 0 row shows video only when the post has video info with a non-empty
				// thumbnail; otherwise the video views are hidden.
				if (item != null && item.getVideoinfo() != null && !AppUtils.isEmptyString(item.getVideoinfo().getThumbnail())) {
					final String fimg = UserManager.getInstance().encryptByUnicode(item.getVideoinfo().getThumbnail());
					final String url = UserManager.getInstance().encryptByUnicode(item.getVideoinfo().getOriginal());
					Logger.getInstance().log("视频 : "+fimg);
					Logger.getInstance().log("视频 : "+url);
					// 显示视频缩略图
					hold.video_img.setImageResource(R.drawable.guoguo_man);
					ImageLoader.getInstance().displayImage(fimg, hold.video_img);

					hold.video_tag.setVisibility(View.VISIBLE);
					hold.rl_video.setVisibility(View.VISIBLE);
					hold.video_img.setVisibility(View.VISIBLE);

					hold.video_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PlayOnVideoAct.start(mContext, url, item);
						}
					});
					hold.ll_new.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The second argument to EventInfoAct.start is "1" when the current
							// user wrote the post and "2" otherwise; the first argument matches
							// the row type.
							if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
								// 点击自己创建的事件
								EventInfoAct.start(mContext, "0", "1", item);
							} else {
								// 点击别人创建的事件
								EventInfoAct.start(mContext, "0", "2", item);
							}

						}
					});
				}else{
					// Clearing the listener keeps a recycled row from opening a previous post's
					// details.
					hold.ll_new.setOnClickListener(null);
					hold.rl_video.setVisibility(View.GONE);
					hold.video_tag.setVisibility(View.GONE);
					hold.video_img.setVisibility(View.GONE);
				}

			} else if (pType == 1) {

				final List<Picinfo> bean = item.getPicinfo();
				// Exactly two pictures use the side-by-side image pair; three or more use the grid
				// with a new GridViewAdapter each bind.
				if (bean.size() == 2) {
					hold.gridview.setVisibility(View.GONE);
					hold.two_img_layout.setVisibility(View.VISIBLE);
					hold.two_img01.setImageResource(R.drawable.guoguo_man);
					String url01 = UserManager.getInstance().encryptByUnicode(
							bean.get(0).getThumbnail());
					ImageLoader.getInstance()
							.displayImage(url01, hold.two_img01);

					hold.two_img02.setImageResource(R.drawable.guoguo_man);
					String url02 = UserManager.getInstance().encryptByUnicode(
							bean.get(1).getThumbnail());
					ImageLoader.getInstance()
							.displayImage(url02, hold.two_img02);

					hold.two_img01.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both originals are sent in order, with the index of the clicked
							// image, so the viewer can page between them.
							ArrayList<String> urls = new ArrayList<String>();
							urls.add(bean.get(0).getOriginal());
							urls.add(bean.get(1).getOriginal());

							clickImageListener.clickImage(urls, 0);
						}
					});
					hold.two_img02.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<String> urls = new ArrayList<String>();
							urls.add(bean.get(0).getOriginal());
							urls.add(bean.get(1).getOriginal());

							clickImageListener.clickImage(urls, 1);

						}
					});
				} else {
					hold.gridview.setVisibility(View.VISIBLE);
					hold.two_img_layout.setVisibility(View.GONE);
					GridViewAdapter adapter = new GridViewAdapter(context, bean);
					hold.gridview.setAdapter(adapter);
					hold.gridview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The listener gets every original address in picture order,
									// and the tapped cell's position as the start index.
									ArrayList<String> urls = new ArrayList<String>();
									for (Picinfo p : bean) {
										urls.add(p.getOriginal());
									}

									clickImageListener.clickImage(urls,
											position);
								}
							});
				}

				// 点击事件
				hold.ll_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getUserinfo().getUserid()
								.equals(UserManager.getInstance().getUserId())) {
							// 点击自己创建的事件
							EventInfoAct.start(mContext, "1", "1", item);
						} else {
							// 点击别人创建的事件
							EventInfoAct.start(mContext, "1", "2", item);
						}

					}
				});

			} else if (pType == 2) {
				// Type 2 is chosen only when the picture list has exactly one entry, so index 0
				// always exists here.
				final List<Picinfo> bean = item.getPicinfo();
				hold.one_img.setImageResource(R.drawable.guoguo_man);
				String url = UserManager.getInstance().encryptByUnicode(bean.get(0).getThumbnail());
				ImageLoader.getInstance().displayImage(url, hold.one_img);

				hold.one_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> urls = new ArrayList<String>();
						urls.add(bean.get(0).getOriginal());

						clickImageListener.clickImage(urls, 0);
					}
				});
				hold.ll_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
							// 点击自己创建的事件
							EventInfoAct.start(mContext, "2", "1", item);
						} else {
							// 点击别人创建的事件
							EventInfoAct.start(mContext, "2", "2", item);
						}
					}
				});
			}
			hold.img_gift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts by the current user show a toast instead of opening the gift screen.
					if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
						ToastUtils.showShortToast(mContext, "不能给自己送礼物");
					} else {
						SendGiftActivity.startSendGiftAct(mContext, "2", item
								.getUserinfo().getUserid(), item.getUserinfo()
								.getNickname(), item.getUserinfo().getSex(),
								UserManager.getInstance().encryptByUnicode(
										item.getUserinfo().getIcon()), "2",
								item.getId());
					}
				}
			});

			Logger.getInstance().log("标题中链接：" + item.getTitle());
			// 处理文本中的超链接
			if (item.getTitle().contains("http://")) {
				CharSequence text = hold.one_title.getText();
				if (text instanceof Spannable) {
					int end = text.length();
					Spannable sp = (Spannable) text;
					URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
					SpannableStringBuilder style = new SpannableStringBuilder(
							text);
					// Clearing removes every span copied from the old text, including the topic
					// highlight, so only the rewrapped links stay on the title.
					style.clearSpans();// should clear old spans
					for (URLSpan url : urls) {
						// Each URLSpan is replaced at the same start and end with a MyURLSpan, so
						// tapping a link calls the listener instead of the default link handling.
						MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
						style.setSpan(myURLSpan, sp.getSpanStart(url),
								sp.getSpanEnd(url),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					hold.one_title.setText(style);
				}
			}

		}

		return convertView;
	}

	/**
	 * Clickable title span that keeps the link address and hands it to clickUrl when tapped.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String url;

		public MyURLSpan(String url) {
			this.url = url;
		}

		/**
		 * Called when the user clicks the span.
		 */
		@Override
		public void onClick(View widget) {
			Logger.getInstance().log("标题中链接：" + url);
			clickImageListener.clickUrl(url);
		}

	}

}
