/*
 * Binds one gift entry into a list row: the gift picture (auto-playing when it is a GIF), its
 * title, a price with a currency icon or a VIP unlock label, and an optional mark image. bind
 * stores the gift as a tag on the row view, and the click listener set in the constructor reads
 * that tag back and hands it to the listener through onGiftClicked, so a click always reports the
 * gift last bound to that row. Both image views get their transparent-placeholder hierarchies once
 * in the constructor, before any bind.
 */
package com.veltavio.zenraren.common.live4chat.viewholder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.live4chat.callback.LiveGiftActionListener;

public class LiveGiftViewHolder extends RecyclerView.ViewHolder {

	LiveGiftActionListener callback;
	TextView priceText;
	BaseDraweeView giftImage;
	TextView nameText;
	BaseDraweeView markImage;

	/**
	 * One listener serves the whole row; it relies on bind having set the R.id.position tag, so a
	 * click before any bind passes null to onGiftClicked.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			// Reports the click to the GrowingIO analytics agent before the gift is handled.
			VdsAgent.onClick(this, v);
			LiveGiftInfo data = (LiveGiftInfo) v.getTag(R.id.position);
			onGiftClicked(data);
		}
	};

	public LiveGiftViewHolder(View itemView, LiveGiftActionListener callback) {
		super(itemView);
		this.callback = callback;
		itemView.setOnClickListener(clickListener);

		priceText = (TextView) itemView.findViewById(R.id.tvPrice);
		giftImage = (BaseDraweeView) itemView.findViewById(R.id.imgGift);

		// The transparent placeholder is shared by both hierarchies, so neither image shows
		// anything until its URL loads; FIT_XY stretches it to the view bounds.
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(priceText.getResources())
				.setPlaceholderImage(colorDrawable, ScalingUtils.ScaleType.FIT_XY)
				.build();
		giftImage.setHierarchy(hierarchy);

		nameText = (TextView) itemView.findViewById(R.id.tvGiftName);

		markImage = (BaseDraweeView) itemView.findViewById(R.id.live_gift_mark_iv);
		GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(priceText.getResources())
				.setPlaceholderImage(colorDrawable, ScalingUtils.ScaleType.FIT_XY)
				.build();
		// The loaded mark image is also stretched to fill its view, while the gift image keeps the
		// hierarchy's default scale type.
		hierarchy2.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		markImage.setHierarchy(hierarchy2);

	}

	public void bind(LiveGiftInfo data) {
		if (data != null) {

			itemView.setTag(R.id.position, data);

			if (data.isGif()) {
				giftImage.setAutoPlayAnimation(true);
			} else {
				giftImage.setAutoPlayAnimation(false);
			}
			giftImage.setAutoPlayAnimation(data.isGif());
			giftImage.setImageFromUrl(data.getGiftUrl());

			nameText.setText(data.getTitle());

			//设置价格
			//VIP专属
			if (data.isVipGift() && data.getUnlockLevel() > AnalyticsHelper.getVipLevel()) {
				// Reached when the gift is VIP-only and its unlock level is above the current VIP
				// level from AnalyticsHelper: unlock level 3 with user level 2 gives "VIP3解锁" and
				// no icon, while user level 3 or higher falls through to the price.
				priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				priceText.setText("VIP" + data.getUnlockLevel() + "解锁");
			} else {
				if (data.isTqcoinGift()) {
					// The currency icon sits to the right of the price text, chosen by whether the
					// gift is priced in tqcoin or in the other currency.
					priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_gift_tqcoin_small_ic, 0);
				} else {
					priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_gift_tqbean_small_ic, 0);
				}
				priceText.setText(data.getPrice());
			}

			// Holders are recycled, so the mark must be hidden explicitly or a previous gift's
			// mark would remain; INVISIBLE keeps its layout space so the row does not shift.
			if (!StringUtils.isEmpty(data.getIconUrl())) {
				markImage.setImageFromUrl(data.getIconUrl());
				markImage.setVisibility(View.VISIBLE);
			} else {
				markImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Forwards the gift with a null second argument; without a listener the click does nothing.
	 */
	protected void onGiftClicked(LiveGiftInfo data) {
		if (callback != null) {
			callback.onGiftAction(data, null);
		}
	}
}
