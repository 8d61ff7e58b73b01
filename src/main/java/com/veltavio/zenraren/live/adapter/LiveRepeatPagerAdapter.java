/*
 * Pages through ranking boards in a ViewPager, each page showing a title, a description and up to
 * three avatars, and sends a tap to the board's action. With two or more boards the page count is
 * Integer.MAX_VALUE and instantiateItem maps any page index onto the list by modulo, so the pager
 * seems to loop; one board gives one page and no boards give none. Each page view stores its board
 * in its tag, and onClick reads it from there. saveState returns null and restoreState does
 * nothing, so the pager keeps no state across a restore.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveRankBoardInfo;
import com.veltavio.zenraren.live.model.LiveUserInfo;

import java.util.List;

@Instrumented
public class LiveRepeatPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private Context context;
	private List<LiveRankBoardInfo> rankList;

	public LiveRepeatPagerAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Stores the reference without notifyDataSetChanged, so the caller must refresh the pager
	 * after changing the list.
	 */
	public void setRankList(List<LiveRankBoardInfo> boardInfos) {
		rankList = boardInfos;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// More than one entry pages endlessly
		return rankList == null || rankList.isEmpty() ? 0 : (rankList != null && rankList.size() == 1 ? 1 : Integer.MAX_VALUE);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int index) {
		View view = null;

		// With no data or a null board the method returns null without adding a view; destroyItem
		// skips a null object.
		if (rankList == null || rankList.isEmpty()) return view;
		// The modulo maps the large virtual index onto the list. For example, with 3 boards index
		// 7 gives 7 % 3 = 1, the second board.
		int position = index % rankList.size();
		LiveRankBoardInfo item = rankList.get(position);
		if (item == null) return view;

		// Inflated with no parent so it can be added to the pager below; with a null root the
		// layout_ attributes of the XML root are not applied.
		view = LayoutInflater.from(context).inflate(R.layout.item_live_home_repeat_rank, null);
		// The tag carries the board so that onClick can find the action to route.
		view.setTag(item);
		view.setOnClickListener(this);

		TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
		TextView descView = (TextView) view.findViewById(R.id.tvDesc);
		titleView.setText(item.getTitle());
		descView.setText(item.getContent());

		AvatarDraweeView firstView = (AvatarDraweeView) view.findViewById(R.id.imgAvatarOne);
		AvatarDraweeView secondView = (AvatarDraweeView) view.findViewById(R.id.imgAvatarTwo);
		AvatarDraweeView thirdView = (AvatarDraweeView) view.findViewById(R.id.imgAvatarThree);

		// Each of the three avatar slots is shown only when the list has a non-null entry at that
		// index and is GONE otherwise. When the list itself is null the slots keep the visibility
		// from the layout.
		if (item.getList() != null) {
			int subListSize = item.getList().size();

			if (subListSize > 0) {
				if (item.getList().get(0) != null) {
					firstView.setImageFromUrl(item.getList().get(0).getAvatar());
					firstView.setVisibility(View.VISIBLE);
				} else {
					firstView.setVisibility(View.GONE);
				}
			} else {
				firstView.setVisibility(View.GONE);
			}

			if (subListSize > 1) {
				if (item.getList().get(1) != null) {
					secondView.setImageFromUrl(item.getList().get(1).getAvatar());
					secondView.setVisibility(View.VISIBLE);
				} else {
					secondView.setVisibility(View.GONE);
				}
			} else {
				secondView.setVisibility(View.GONE);
			}

			if (subListSize > 2) {
				if (item.getList().get(2) != null) {
					thirdView.setImageFromUrl(item.getList().get(2).getAvatar());
					thirdView.setVisibility(View.VISIBLE);
				} else {
					thirdView.setVisibility(View.GONE);
				}
			} else {
				thirdView.setVisibility(View.GONE);
			}
		}

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		((ViewPager) container).addView(view, 0);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages that instantiateItem returned as null arrive here as null and are skipped.
		if (object == null) return;
		try {
			container.removeView((View) object);
			// The banner image is cleared only if the page contains that view; any exception
			// during removal is caught and printed so that teardown goes on.
			ImageView topicBanner = (ImageView) ((View) object).findViewById(R.id.imgForumTopicBanner);
			if (topicBanner != null) {
				topicBanner.setImageDrawable(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// The click is reported to the GrowingIO agent before it is handled.
		VdsAgent.onClick(this, view);
		// Clicks are dropped while ColorParser.isBlocked() returns true.
		if (ColorParser.isBlocked()) return;

		LiveRankBoardInfo info = (LiveRankBoardInfo) view.getTag();
		// Only a non-empty action string is routed; an empty one makes the tap do nothing.
		if (StringUtils.isEmpty(info.getRelaction()) == false) {
			ActionRouter.route(info.getRelaction());
		}
	}

}
