/*
 * Binds rows of up to two videos each to a two-column list. getView fills the left slot from an
 * inner list's first ManVideo and the right slot from its second. Rows are recycled through a
 * ViewHolder stored as the view's tag, so each bind resets images and replaces click listeners to
 * keep one row's data from showing in another. Tapping a cover opens PlayOnVideoActivity with the
 * video's encoded original URL and the uploader's details. Tapping an avatar opens PersonActivity
 * for that uploader, and setList swaps the backing list and asks the list to redraw.
 */
package com.normelor.bingo.ui.recommend.adapter;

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
import com.normelor.bingo.ui.guoYuan.bean.ManVideo;
import com.normelor.bingo.ui.guoYuan.view.PlayOnVideoActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Each adapter position is one row holding up to two videos, so getCount counts rows, not videos;
 * an outer list of three inner lists gives three rows and at most six videos.
 */
public class RecommendVideoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The outer list holds the rows, and each inner list holds one row's videos; only its first
	 * two elements are ever read.
	 */
	private List<List<ManVideo>> videoList;

	/**
	 * Caches every child view of one recommend_video row so findViewById runs only when the row is
	 * first inflated; fields ending in 01 belong to the left slot and fields ending in 02 to the
	 * right.
	 */
	class ViewHolder {
		private RelativeLayout rl_round01;
		private RelativeLayout rl_round02;
		private RoundedImageView video_head01;// 头像
		private LinearLayout video_sex_layout01;
		private ImageView video_sex_img01;
		private TextView video_age_text01;// 年龄
		private TextView video_name01;// 名字
		private ImageView video_play01;// 播放按钮
		private ImageView icon01;// 封面图
		private ImageView video_zan01;
		private TextView video_zan_count01;
		private LinearLayout zan_layout01;

		/**
		 * Container of the whole second slot, hidden when a row has only one video.
		 */
		private RelativeLayout video2_layout;
		private RoundedImageView video_head02;// 头像
		private LinearLayout video_sex_layout02;
		private ImageView video_sex_img02;
		private TextView video_age_text02;// 年龄
		private TextView video_name02;// 名字
		private ImageView video_play02;// 播放按钮
		private ImageView icon02; // 封面图
		private ImageView video_zan02;
		private TextView video_zan_count02;
		private LinearLayout zan_layout02;

		private TextView title01, title02;
	}

	/**
	 * The list is stored by reference, so later changes to it show once notifyDataSetChanged is
	 * called.
	 */
	public RecommendVideoAdapter(Context mContext,
			List<List<ManVideo>> videoList) {
		this.mContext = mContext;
		this.videoList = videoList;
	}

	/**
	 * A null argument is ignored and the current list stays; otherwise the reference is replaced
	 * and the list view is told to rebind its visible rows.
	 */
	public void setList(List<List<ManVideo>> videoList2) {
		if (videoList2 != null) {
			videoList = videoList2;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole inner list for the row, not a single ManVideo.
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use of this row view: inflate the layout with no parent, look up every child once
		// and store the holder in the tag so later binds can fetch it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recommend_video, null);
			holder.rl_round01 = (RelativeLayout) convertView
					.findViewById(R.id.rl_round01);
			holder.rl_round02 = (RelativeLayout) convertView
					.findViewById(R.id.rl_round02);
			holder.video_head01 = (RoundedImageView) convertView
					.findViewById(R.id.video_head01);
			holder.icon01 = (ImageView) convertView.findViewById(R.id.icon01);
			holder.video_play01 = (ImageView) convertView
					.findViewById(R.id.video_play01);
			holder.video_name01 = (TextView) convertView
					.findViewById(R.id.video_name01);
			holder.video_sex_layout01 = (LinearLayout) convertView
					.findViewById(R.id.video_sex_layout01);
			holder.video_sex_img01 = (ImageView) convertView
					.findViewById(R.id.video_sex_img01);
			holder.video_age_text01 = (TextView) convertView
					.findViewById(R.id.video_age_text01);

			holder.video2_layout = (RelativeLayout) convertView
					.findViewById(R.id.video2_layout);
			holder.video_head02 = (RoundedImageView) convertView
					.findViewById(R.id.video_head02);
			holder.icon02 = (ImageView) convertView.findViewById(R.id.icon02);
			holder.video_play02 = (ImageView) convertView
					.findViewById(R.id.video_play02);
			holder.video_name02 = (TextView) convertView
					.findViewById(R.id.video_name02);
			holder.video_sex_layout02 = (LinearLayout) convertView
					.findViewById(R.id.video_sex_layout02);
			holder.video_sex_img02 = (ImageView) convertView
					.findViewById(R.id.video_sex_img02);
			holder.video_age_text02 = (TextView) convertView
					.findViewById(R.id.video_age_text02);

			holder.zan_layout01 = (LinearLayout) convertView
					.findViewById(R.id.zan_layout01);
			holder.video_zan01 = (ImageView) convertView
					.findViewById(R.id.video_zan01);
			holder.video_zan_count01 = (TextView) convertView
					.findViewById(R.id.video_zan_count01);
			holder.zan_layout02 = (LinearLayout) convertView
					.findViewById(R.id.zan_layout02);
			holder.video_zan02 = (ImageView) convertView
					.findViewById(R.id.video_zan02);
			holder.video_zan_count02 = (TextView) convertView
					.findViewById(R.id.video_zan_count02);

			holder.title01 = (TextView) convertView.findViewById(R.id.title01);
			holder.title02 = (TextView) convertView.findViewById(R.id.title02);
			convertView.setTag(holder);
		} else {
			// Recycled row: reuse the holder cached when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset both covers to the placeholder first, because a recycled view still shows the
		// previous row's images and a cover is only loaded when a thumbnail URL exists.
		holder.icon01.setImageResource(R.drawable.guoguo_man);
		holder.icon02.setImageResource(R.drawable.guoguo_man);

		List<ManVideo> list = videoList.get(position);

		// A null or empty inner list skips all binding and returns the view as it is.
		if (list != null && list.size() > 0) {
			final ManVideo video01 = list.get(0);
			// Sex "1" selects the pink ring, women's badge and pink age colour; any other value,
			// including null, selects the blue set. Both branches set all four views, so no style
			// carries over from a recycled row.
			if ("1".equals(video01.getUserinfo().getSex())) {
				holder.rl_round01
						.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				holder.video_sex_img01
						.setImageResource(R.drawable.img_women_age);
				holder.video_sex_layout01
						.setBackgroundResource(R.drawable.tuo_yuan2);
				holder.video_age_text01.setTextColor(mContext.getResources()
						.getColor(R.color.gg_pink_can));
			} else {
				holder.rl_round01
						.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				holder.video_sex_img01
						.setImageResource(R.drawable.img_men_age);
				holder.video_sex_layout01
						.setBackgroundResource(R.drawable.tuo_yuan3);
				holder.video_age_text01.setTextColor(mContext.getResources()
						.getColor(R.color.gg_blue_can));
			}
			if (video01.getVideoinfo() != null
					&& video01.getVideoinfo().getThumbnail() != null) {
				// Thumbnail, avatar and original video URLs all pass through
				// UserManager.encryptByUnicode before use; when there is no thumbnail the
				// placeholder set above stays.
				String encrypt1 = UserManager.getInstance().encryptByUnicode(
						video01.getVideoinfo().getThumbnail());
				ImageLoader.getInstance().displayImage(encrypt1, holder.icon01);// 封面
			}
			String encrypt1 = UserManager.getInstance().encryptByUnicode(
					video01.getUserinfo().getIcon());
			// Radius and scale type are reapplied on every bind; the radius is 60 dp converted to
			// pixels by AppManager.dpToPx for this context.
			holder.video_head01.setCornerRadius(AppManager.dpToPx(mContext, 60.0F));
			holder.video_head01.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(encrypt1, holder.video_head01);
			holder.video_name01.setText(video01.getUserinfo().getNickname());// 名字
			holder.video_age_text01.setText(video01.getUserinfo().getAge());
			// The full title is set first and replaced below only when it holds at least two '#'
			// characters.
			holder.title01.setText(video01.getTitle());

			// 标题中至少有两个#
			int one = video01.getTitle().indexOf("#");
			// Example: the title "#fun#dance time" gives one = 0 and two = 4, so the prefix
			// "#fun#" is removed and "dance time" is shown. The removed prefix always starts at
			// index 0, not at the first '#', so "hi #a# x" becomes " x". String.replace also
			// removes any later repeat of that prefix.
			int two = video01.getTitle().lastIndexOf("#");
			if (one != -1 && two != -1 && one != two) {// 去掉开头到最后一个#为止的话题部分
				String title2 = video01.getTitle().replace(
						video01.getTitle().substring(0, two + 1), "");
				holder.title01.setText(title2);
			}

			// Both play buttons are hidden, though their listeners are still set, so the cover is
			// the visible tap target for playback.
			holder.video_play01.setVisibility(View.GONE);

			// Listeners are created on every bind so each one captures the ManVideo now shown; a
			// recycled row keeping its old listeners would open the previous video.
			holder.icon01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no video info there is nothing to play, so the tap does nothing.
					if (video01.getVideoinfo() == null) {
						return;
					}
					String encrypt = UserManager.getInstance().encryptByUnicode(
							video01.getVideoinfo().getOriginal());
					// Only the video URL is encoded here; the avatar URL is passed to the player
					// as received.
					PlayOnVideoActivity.start(mContext, encrypt,
							video01.getUserinfo().getUserid(), video01.getId(),
							video01.getUserinfo().getSex(), video01
									.getUserinfo().getAge(), video01
									.getUserinfo().getIcon(), video01
									.getUserinfo().getNickname());
				}
			});
			holder.video_play01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String encrypt = UserManager.getInstance().encryptByUnicode(
							video01.getVideoinfo().getOriginal());

					PlayOnVideoActivity.start(mContext, encrypt,
							video01.getUserinfo().getUserid(), video01.getId(),
							video01.getUserinfo().getSex(), video01
									.getUserinfo().getAge(), video01
									.getUserinfo().getIcon(), video01
									.getUserinfo().getNickname());
				}
			});
			holder.video_head01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both branches open the same profile screen for the uploader, whether or not
					// that uploader is the signed-in user.
					if (UserManager.getInstance().getUserId()
							.equals(video01.getUserinfo().getUserid())) {
						PersonActivity.startPersonInfoAct(mContext, video01
								.getUserinfo().getUserid());
					} else {
						PersonActivity.startPersonInfoAct(mContext, video01
								.getUserinfo().getUserid());
					}
				}
			});

			// 点赞
			if (video01.getLikes() != null
					&& !"".equals(video01.getLikes())) {
				// A non-empty like count is shown as text in both branches; "0" pairs it with the
				// unfilled icon and any other value with the filled one. A null or empty count
				// leaves the text and icon untouched.
				if (!"0".equals(video01.getLikes())) {
					holder.video_zan_count01.setText(video01.getLikes());
					holder.video_zan01
							.setImageResource(R.drawable.hot_video_fabulous_s);
				} else {
					holder.video_zan_count01.setText(video01.getLikes());
					holder.video_zan01
							.setImageResource(R.drawable.hot_video_fabulous_n);
				}
			}

			// The second slot is filled only when the row has at least two videos.
			if (list.size() > 1) {
				// Made visible again on every bind, since a recycled row may have had it hidden.
				holder.video2_layout.setVisibility(View.VISIBLE);
				final ManVideo video02 = list.get(1);
				if ("1".equals(video02.getUserinfo().getSex())) {
					holder.rl_round02
							.setBackgroundResource(R.drawable.abc_oval_gg_pink);
					holder.video_sex_img02
							.setImageResource(R.drawable.img_women_age);
					holder.video_sex_layout02
							.setBackgroundResource(R.drawable.tuo_yuan2);
					holder.video_age_text02.setTextColor(mContext
							.getResources().getColor(R.color.gg_pink_can));
				} else {
					holder.rl_round02
							.setBackgroundResource(R.drawable.abc_oval_gg_blue);
					holder.video_sex_img02
							.setImageResource(R.drawable.img_men_age);
					holder.video_sex_layout02
							.setBackgroundResource(R.drawable.tuo_yuan3);
					holder.video_age_text02.setTextColor(mContext
							.getResources().getColor(R.color.gg_blue_can));
				}

				if (video02.getVideoinfo() != null
						&& video02.getVideoinfo().getThumbnail() != null) {
					String encrypt = UserManager
							.getInstance()
							.encryptByUnicode(
									video02.getVideoinfo().getThumbnail());
					ImageLoader.getInstance().displayImage(encrypt, holder.icon02);
				}
				String encrypt2 = UserManager.getInstance().encryptByUnicode(
						video02.getUserinfo().getIcon());
				holder.video_head02.setCornerRadius(AppManager.dpToPx(
						mContext, 60.0F));
				holder.video_head02.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(encrypt2, holder.video_head02);
				holder.video_name02.setText(video02.getUserinfo().getNickname());
				holder.video_age_text02.setText(video02.getUserinfo().getAge());
				// Unlike the first slot, this title is shown as given, with no '#' prefix removed.
				holder.title02.setText(video02.getTitle());

				holder.video_play02.setVisibility(View.GONE);

				// Same binding as the first slot, with each listener capturing video02.
				holder.icon02.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (video02.getVideoinfo() == null) {
							return;
						}
						String encrypt = UserManager.getInstance()
								.encryptByUnicode(
										video02.getVideoinfo().getOriginal());
						PlayOnVideoActivity.start(mContext, encrypt, video02
								.getUserinfo().getUserid(), video02.getId(),
								video02.getUserinfo().getSex(), video02
										.getUserinfo().getAge(), video02
										.getUserinfo().getIcon(), video02
										.getUserinfo().getNickname());
					}
				});
				holder.video_play02.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String encrypt = UserManager.getInstance()
								.encryptByUnicode(
										video02.getVideoinfo().getOriginal());
						PlayOnVideoActivity.start(mContext, encrypt, video02
								.getUserinfo().getUserid(), video02.getId(),
								video02.getUserinfo().getSex(), video02
										.getUserinfo().getAge(), video02
										.getUserinfo().getIcon(), video02
										.getUserinfo().getNickname());
					}
				});
				holder.video_head02
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (UserManager.getInstance().getUserId()
										.equals(video02.getUserinfo().getUserid())) {
									PersonActivity
											.startPersonInfoAct(mContext,
													video02.getUserinfo()
															.getUserid());
								} else {
									PersonActivity
											.startPersonInfoAct(mContext,
													video02.getUserinfo()
															.getUserid());
								}
							}
						});

				// 点赞
				if (video02.getLikes() != null
						&& !"".equals(video02.getLikes())) {
					if (!"0".equals(video02.getLikes())) {
						holder.video_zan_count02.setText(video02.getLikes());
						holder.video_zan02
								.setImageResource(R.drawable.hot_video_fabulous_s);
					} else {
						holder.video_zan_count02.setText(video02.getLikes());
						holder.video_zan02
								.setImageResource(R.drawable.hot_video_fabulous_n);
					}
				}
			} else {
				// INVISIBLE, unlike GONE, keeps the empty slot's space in the layout.
				holder.video2_layout.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}
}
