/*
 * Shows purchasable packages in a payment dialog list and highlights one row as selected. The
 * adapter starts with no items (super(null)), BaseRecyAdapter inflates the pay item layout for
 * each row, and bindItem compares each row's position with selectedPosition to decide the
 * highlight. The click listener only reaches holders created while the field is non-null.
 */
package com.veltavio.zenraren.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.LivePackageItemInfo;

public class LivePayRecyclerAdapter extends BaseRecyAdapter<LivePackageItemInfo, LivePayRecyclerAdapter.ItemViewHolder> {
	/**
	 * Index of the highlighted package; it starts at the first row.
	 */
	private int selectedPosition = 0;
	private ItemClickListener clickListener;

	protected LivePayRecyclerAdapter() {
		super(null);
	}

	@Override
	protected ItemViewHolder createViewHolder(int viewType, View itemView) {
		ItemViewHolder viewHolder = new ItemViewHolder(itemView);

		// Only holders created after the listener is set receive it; a holder that already exists
		// keeps what it got at creation.
		if (clickListener != null) {
			viewHolder.setClickListener(clickListener);
		}

		return viewHolder;
	}

	@Override
	protected int getItemLayoutId(int viewType) {
		return R.layout.item_live_pay_dialog;
	}

	@Override
	protected void bindItem(ItemViewHolder holder, LivePackageItemInfo itemData, int dataPos, int dataType) {
		// Every bind sets the selected state explicitly. For example, with selectedPosition 0 the
		// first row is selected and every other row is cleared, so a recycled holder does not keep
		// an old highlight.
		holder.bind(itemData, selectedPosition == dataPos);
	}

	static public class ItemViewHolder extends RecyViewHolder {
		private TextView amountView;
		private TextView awardView;
		private TextView moneyView;
		private LinearLayout container;

		public ItemViewHolder(View itemView) {
			// The base holder gets no listeners here; a click listener is attached later through
			// setClickListener.
			super(itemView, null, null);
			amountView = (TextView) itemView.findViewById(R.id.tv_item_live_pay_amount);
			awardView = (TextView) itemView.findViewById(R.id.tv_item_live_pay_award);
			moneyView = (TextView) itemView.findViewById(R.id.tv_item_live_pay_money);
			container = (LinearLayout) itemView.findViewById(R.id.ll_item_live_pay);
		}

		public void bind(LivePackageItemInfo info, boolean selected) {
			if (info == null) return;

			this.amountView.setText(info.getTqbean());
			// The award line is hidden when the present text is empty; otherwise it shows the
			// title and the present joined with no separator.
			if (TextUtils.isEmpty(info.getPresent())) {
				awardView.setVisibility(View.GONE);
			} else {
				awardView.setVisibility(View.VISIBLE);
				awardView.setText(info.getTitle() + info.getPresent());
			}
			// String.valueOf turns the money value into text before it is displayed.
			this.moneyView.setText(String.valueOf(info.getMoney()));

			if (selected) {
				container.setSelected(true);
			} else {
				container.setSelected(false);
			}
		}
	}

}
