/*
 * Shows the love count of a Valentine activity in a single tinted label. A tap on the label asks
 * the follow listener to follow the owner set by setOwnerInfo. The label is built in
 * inflateContent and filled in setData. Visibility is toggled by showValentine and hideValentine.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.live.model.event.EventValentineBean;

/** The Valentine activity of a room: the couple that the love goes to, with a follow button. */
public class LiveValentineView extends LiveRankBaseLayout<EventValentineBean> {

    private TextView content;
    private String crushId;
    private String ownerUuid;
    private String ownerName;
    /**
     * Stays null until set, and a tap does nothing then.
     */
    private LiveManagerDialog.OnFollowAnchorListener followAnchorListener;

    public LiveValentineView(Context context) {
        super(context);
    }

    public LiveValentineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent() {
        // content is created only here, so setData writes no text before this has run.
        content = new TextView(getContext());
        content.setTextColor(0xFFFFFFFF);
        content.setBackgroundColor(0x99E91E63);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both the listener and an owner uuid from setOwnerInfo; otherwise the tap
                // is ignored.
                if (followAnchorListener != null && ownerUuid != null) {
                    followAnchorListener.onFollowAnchor(ownerUuid);
                }
            }
        });
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void releaseContent() {
    }

    @Override
    public void setData(EventValentineBean data) {
        super.setData(data);
        if (data != null && content != null) {
            // For example, owner "Ann" and 12 loves give "Ann 爱心 12". With no owner name, only "爱心
            // 12" shows.
            content.setText((ownerName == null ? "" : ownerName + " ") + "爱心 " + data.getLoveCount());
        }
    }

    /**
     * Only the name is read when the text is built, so call this before setData for the name to
     * appear.
     */
    public void setOwnerInfo(String crushId, String accountUuid, String nickName) {
        this.crushId = crushId;
        this.ownerUuid = accountUuid;
        this.ownerName = nickName;
    }

    public void setOnFollowAnchorListener(LiveManagerDialog.OnFollowAnchorListener listener) {
        this.followAnchorListener = listener;
    }

    public void showValentine() {
        setVisibility(VISIBLE);
    }

    public void hideValentine() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }
}
