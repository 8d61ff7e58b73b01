/*
 * Renders star-room entries of the live home list, with a horizontal strip of tags, and opens the
 * star live stream when a row is tapped. The binder inflates a row into a holder. The holder wires
 * its views and a tag adapter once, then refills them on every bind. The bound bean is kept as the
 * row's tag so the click handler can read it back. Touches on the tag strip are passed on to the
 * row, so tapping tags opens the stream as well.
 */
package com.veltavio.peipeipro.live.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.SquareDraweeView;
import com.veltavio.common.route.LiveRouter;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.adapter.LiveStarHomeTagsAdapter;
import com.veltavio.peipeipro.live.bean.LiveHomeListBean.LiveHomeItemBean;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import me.drakeet.multitype.ItemViewBinder;

public class LiveStarHomeItemBinder extends ItemViewBinder {
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindItem((LiveStarHomeItemViewHolder) holder, (LiveHomeItemBean) item);
	}

	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return newViewHolder(inflater, parent);
	}

	@NonNull
	protected LiveStarHomeItemViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		return new LiveStarHomeItemViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.live_star_home_item, parent, false));
	}

	protected void bindItem(@NonNull LiveStarHomeItemViewHolder holder, @NonNull LiveHomeItemBean item) {
		holder.bind(item);
	}

	public static class LiveStarHomeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		private AvatarDraweeView avatar;
		private TextView nickname;
		private SquareDraweeView coverImage;
		private TextView title;
		private TextView watchCount;
		private RecyclerView tagList;


		/**
		 * Created once per holder and kept across recycling; each bind only swaps its tags.
		 */
		private final LiveStarHomeTagsAdapter tagsAdapter;

		public LiveStarHomeItemViewHolder(View itemView) {

			super(itemView);
			itemView.setOnClickListener(this);

			avatar = itemView.findViewById(R.id.ivAvatar);
			nickname = itemView.findViewById(R.id.tvNickName);
			coverImage = itemView.findViewById(R.id.ivCover);
			title = itemView.findViewById(R.id.tvTitle);
			watchCount = itemView.findViewById(R.id.tvWatchCount);

			tagList = itemView.findViewById(R.id.rvTags);
			// Tags scroll horizontally, in order from left to right.
			tagList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
			// Adds a 5 dp transparent gap between adjacent tags; the value is converted to pixels
			// for the current screen density.
			tagList.addItemDecoration(new VerticalDividerItemDecoration.Builder(itemView.getContext())
					.size(DisplayUtils.dp2px(itemView.getContext(), 5.0F)).colorResId(R.color.transparent).build());
			tagsAdapter = new LiveStarHomeTagsAdapter();
			tagList.setAdapter(tagsAdapter);
			// A touch on the tags is the row's (the tag list would take it as a scroll and lose
			// the row's tap); its place in the tags' own box lies inside the row too.
			tagList.setOnTouchListener((v, event) -> itemView.onTouchEvent(event));
		}

		public void bind(LiveHomeItemBean item) {
			avatar.setTag(item);
			itemView.setTag(item);
			avatar.setImageFromUrl(item.getAvatar());
			nickname.setText(item.getNickname());
			// "1" shows the male icon and "2" the female icon. Anything else clears the drawable
			// so a recycled row does not keep the previous row's icon.
			if ("1".equalsIgnoreCase(item.getSexType())) {
				nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_male, 0);
			} else if ("2".equalsIgnoreCase(item.getSexType())) {
				nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_female, 0);
			} else {
				nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			coverImage.setImageFromUrl(item.getCoverUrl());
			title.setText(item.getTitle());
			// For example, onlines 120 gives "120人观看".
			watchCount.setText(String.format("%s人观看", item.getOnlines()));
			// Replaces the previous row's tags, since the adapter is shared across every bind of
			// this holder.
			tagsAdapter.setTags(item.getTag());
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Only the row has a click listener, so v is always itemView and its tag is the bean
			// from the latest bind. Nothing opens when the host uuid is empty.
			LiveHomeItemBean item = (LiveHomeItemBean) v.getTag();
			if (!TextUtils.isEmpty(item.getHostUuid())) {
				LiveRouter.openWatchStarLive(item.getHostUuid(),item.getRtmpUrl());
			}
		}
	}
}
