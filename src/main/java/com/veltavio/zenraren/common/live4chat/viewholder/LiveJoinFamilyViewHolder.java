/*
 * Shows a chat row announcing that someone joined a family, with the message text, the family name
 * and the family icon loaded from a URL. The constructor configures the icon once with a
 * transparent placeholder, fill scaling and 7dp rounded corners. bind then fills the three views,
 * and the final call hands the family name to LiveMsgTextView.applyMessageText after the plain
 * setText, so that call decides the name view's final content.
 */
package com.veltavio.zenraren.common.live4chat.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.event.live.EventMsgJoinFamily;
import com.veltavio.zenraren.common.live4chat.view.LiveMsgTextView;
import com.veltavio.zenraren.common.utils.DensityUtils;

public class LiveJoinFamilyViewHolder extends RecyclerView.ViewHolder {

	private TextView messageText;
	private BaseDraweeView iconImage;
	private TextView familyNameText;
	private Paint textPaint;

	private int iconSize ;

	public LiveJoinFamilyViewHolder(View item) {
		super(item);
		messageText = (TextView) item.findViewById(R.id.live_msg_join_family_text_tv);
		iconImage = (BaseDraweeView) item.findViewById(R.id.live_msg_family_icon_iv);
		iconImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		iconImage.getHierarchy().setPlaceholderImage(R.color.transparent);
		RoundingParams rp = new RoundingParams();
		rp.setCornersRadius(DensityUtils.dpToPx(item.getContext(), 7.0F));
		iconImage.getHierarchy().setRoundingParams(rp);

		familyNameText = (TextView) item.findViewById(R.id.live_msg_family_name_tv);

		textPaint = new Paint();
		textPaint.setTextSize(DensityUtils.dpToPx(item.getContext(), 11));
		iconSize = DensityUtils.dpToPx(item.getContext(), 20.0F);
	}

	/**
	 * With null data nothing is changed, so a recycled holder keeps showing its previous message.
	 */
	public void bind(EventMsgJoinFamily data ){
		if( data != null ){
			messageText.setText(data.getMsgContent());
			familyNameText.setText(data.getFamilyName());
			iconImage.setImageFromUrl(data.getFamilyIcon());
			LiveMsgTextView.applyMessageText(familyNameText , data.getFamilyName());
		}
	}
}
