/*
 * Turns a live room's list of chat event objects into RecyclerView rows, choosing one of fourteen
 * type codes for each message from its runtime class. getItemViewType maps a message to a code,
 * onCreateViewHolder inflates the holder for that code, and onBindViewHolder casts the holder and
 * the message back to those classes to fill the row. The plain chat, admin and prop codes share
 * one holder and are filled by private bind methods, which pass values through adapter fields that
 * each bind overwrites first, so binds must not overlap. Holders that own shadow layouts are
 * remembered so that releaseHolders can free them when the list is torn down.
 */
package com.veltavio.zenraren.common.live4chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.bubble.BubbleImageCache;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.bean.live.LiveTitleInfo;
import com.veltavio.zenraren.common.event.call.EventChatRoomWarning;
import com.veltavio.zenraren.common.event.call.EventGameTool;
import com.veltavio.zenraren.common.event.live.EventActivityDanma;
import com.veltavio.zenraren.common.event.live.EventActivityGlobalBroadCast;
import com.veltavio.zenraren.common.event.live.EventMsgAdmin;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomGift;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomLevelUp;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgChestLottery;
import com.veltavio.zenraren.common.event.live.EventMsgChestResultBean;
import com.veltavio.zenraren.common.event.live.EventMsgConferenceInvite;
import com.veltavio.zenraren.common.event.live.EventMsgDan;
import com.veltavio.zenraren.common.event.live.EventMsgDeliverDoor;
import com.veltavio.zenraren.common.event.live.EventMsgEggWorld;
import com.veltavio.zenraren.common.event.live.EventMsgFollowed;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventMsgJin;
import com.veltavio.zenraren.common.event.live.EventMsgJoinFamily;
import com.veltavio.zenraren.common.event.live.EventMsgLuckyMoney;
import com.veltavio.zenraren.common.event.live.EventMsgPersonRedPacketBean;
import com.veltavio.zenraren.common.event.live.EventMsgPropSend;
import com.veltavio.zenraren.common.event.live.EventMsgPropUse;
import com.veltavio.zenraren.common.event.live.EventMsgRedPacketInfo;
import com.veltavio.zenraren.common.event.live.EventMsgRemindFollow;
import com.veltavio.zenraren.common.event.live.EventMsgRemindGlobalMute;
import com.veltavio.zenraren.common.event.live.EventMsgRemindSendGift;
import com.veltavio.zenraren.common.event.live.EventMsgReminding;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.common.event.live.EventMsgWorld;
import com.veltavio.zenraren.common.event.live.EventRedPacketOpenNotice;
import com.veltavio.zenraren.common.event.live.EventWorldBroadCast;
import com.veltavio.zenraren.common.event.live.LiveBananaEndInfo;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.live4chat.helper.LiveMsgPool;
import com.veltavio.zenraren.common.live4chat.helper.RedPacketGrabber;
import com.veltavio.zenraren.common.live4chat.redpacket.RedPacketOpener;
import com.veltavio.zenraren.common.live4chat.view.LiveMsgTextView;
import com.veltavio.zenraren.common.live4chat.view.ShadowLayout;
import com.veltavio.zenraren.common.live4chat.viewholder.LiveJoinFamilyViewHolder;
import com.veltavio.zenraren.common.utils.BitmapUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.NinePatchUtils;
import com.veltavio.zenraren.common.widget.DiceAndRockScissorsPaperView;
import com.veltavio.zenraren.common.widget.WealthLevelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Rows in display order; a position indexes straight into this list. setMessages stores the
	 * caller's list object itself, and nothing in this class calls a notify method, so the caller
	 * must notify the adapter after changing the list.
	 */
	private List<EventMsgBase> messages = new ArrayList<>();
	/**
	 * Handed to holders when they are created, so a listener set after rows already exist does not
	 * reach those holders. Binds also read it for the text click listener of chat and world rows.
	 */
	private MsgActionListener actionListener;
	private GuideActionListener guideListener;
	/**
	 * Set through setAllRoomListener and read only when a type 4 holder is created.
	 */
	AllRoomClickListener allRoomListener;
	private View.OnClickListener clickListener;
	private Context context;
	/**
	 * Colours are resolved from resources once in the constructor; broadcastColor is the only one
	 * parsed from a literal.
	 */
	private int giftColor = 0;
	private int nickColor = 0;
	private int intoRoomColor = 0;
	private int whiteColor = 0;
	private int systemColor;
	private int jinColor;
	private int followColor;
	private int broadcastColor;
	private FrameLayout.LayoutParams bubbleLayoutParams;
	/**
	 * Shared span objects, one per colour, built once and handed to LiveMsgTextView on every bind
	 * instead of creating a new span for each row.
	 */
	private ForegroundColorSpan whiteSpan;
	private ForegroundColorSpan giftSpan;
	private ForegroundColorSpan intoRoomSpan;
	private ForegroundColorSpan nickSpan;
	private ForegroundColorSpan systemSpan;//广播等span
	private ForegroundColorSpan broadcastSpan;
	private ForegroundColorSpan jinSpan;
	private ForegroundColorSpan followSpan;
	/**
	 * Pixel sizes converted from dp once in the constructor: 30, 14, 3 and 15 dp, 8 dp on the
	 * left, 8 or 18 dp on the right, and 4 dp vertically.
	 */
	private int iconSize30;
	private int labelSize14;
	private int gapSize3;
	private int iconSize15;
	private int leftPadding;
	private int rightPaddingSmall;
	private int rightPaddingLarge;
	private int verticalPadding4;
	private Drawable stampDrawable;
	@Deprecated
	private ClickableSpan clickSpan = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			VdsAgent.onClick(this, widget);
			if (actionListener != null) {
				// Reads the row index that onBindViewHolder stored under R.id.position on the text
				// view.
				int position = (Integer) widget.getTag(R.id.position);
				// Skips an index that is at or past the current list size, so a stale tag left
				// after the list shrank cannot index out of range.
				if (position >= messages.size()) {
					return;
				}

				EventMsgBase msg = messages.get(position);
				actionListener.onMsgItemClick(position, msg);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);    //设置不显示下划线
		}
	};
	/**
	 * Scratch values for the bind methods. bindChatMsg restores the defaults shown here before it
	 * uses them, and bindAdminMsg and bindPropMsg reset nickName and msgContent, so one row's
	 * values do not carry into the next.
	 */
	String nickName = null;
	String msgContent = null;
	String wealthLevel = "";
	boolean isFree = false;
	String giftIcon = null;
	String roleType = "3";
	boolean hasTitle = false;
	LiveTitleInfo.LiveTitleItemBean titleBean;
	LiveTitleInfo.LiveActivityTitleBean activityTitleBean;
	int nameColor;
	ForegroundColorSpan nameSpan;

	/**
	 * Written by both bindWorldMsg and bindChatMsg just before being passed to setFamilyInfo.
	 */
	String familyIcon;
	String familyName;

	/**
	 * Holders of type 3 and type 5, recorded when they are created so releaseHolders can release
	 * their ShadowLayouts even if RecyclerView never recycles them. The list gains one entry per
	 * such holder and is emptied only by releaseHolders.
	 */
	private List<RecyclerView.ViewHolder> animatedHolders;

	/**
	 * Resolves every colour, span, dp size and drawable once, so binds only reuse them. The
	 * context's resources must contain all of these ids.
	 */
	public LiveMsgListAdapter(Context context) {
		this.context = context;
		nickColor = context.getResources().getColor(R.color.msg_nickname);
		giftColor = context.getResources().getColor(R.color.msg_gift);
		systemColor = context.getResources().getColor(R.color.msg_system);
		intoRoomColor = context.getResources().getColor(R.color.msg_into_room);
		whiteColor = context.getResources().getColor(R.color.white);
		jinColor = context.getResources().getColor(R.color.msg_jin);
		followColor = context.getResources().getColor(R.color.msg_follow);

		// A six-digit hex string; Color.parseColor treats it as fully opaque.
		broadcastColor = Color.parseColor("#fff33a");
		whiteSpan = new ForegroundColorSpan(Color.WHITE);
		giftSpan = new ForegroundColorSpan(giftColor);
		intoRoomSpan = new ForegroundColorSpan(intoRoomColor);
		nickSpan = new ForegroundColorSpan(nickColor);
		systemSpan = new ForegroundColorSpan(systemColor);
		broadcastSpan = new ForegroundColorSpan(broadcastColor);
		jinSpan = new ForegroundColorSpan(jinColor);
		followSpan = new ForegroundColorSpan(followColor);

		iconSize30 = DensityUtils.dip2px(context, 30);
		labelSize14 = DensityUtils.dip2px(context, 14);
		gapSize3 = DensityUtils.dip2px(context, 3);
		iconSize15 = DensityUtils.dip2px(context, 15);
		leftPadding = DensityUtils.dip2px(context, 8);
		rightPaddingSmall = DensityUtils.dip2px(context, 8);
		rightPaddingLarge = DensityUtils.dip2px(context, 18);
		verticalPadding4 = DensityUtils.dip2px(context, 4);
		stampDrawable = context.getResources().getDrawable(R.drawable.ic_empty_stamper);
		animatedHolders = new ArrayList<>();

	}

	public void setActionListener(MsgActionListener listener) {
		actionListener = listener;
	}

	public void setGuideListener(GuideActionListener listener) {
		guideListener = listener;
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType){
			// Codes 0, 6 and 7 share one layout and holder, and onBindViewHolder picks the fill
			// method by the code.
			case 0:
			case 6:
			case 7:
			viewHolder = new ChatMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_live_chat,parent, false),actionListener);
			break;
			case 1:
			    viewHolder = new GuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat_guide,parent, false),guideListener);
			break;
			case 2:
				viewHolder = new BananaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_msg_banana_list, parent, false), clickListener);
			break;
			case 3:
				viewHolder = new RedPacketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_red_packet, parent, false),actionListener);
				// Red packet rows own a ShadowLayout, so they are remembered for releaseHolders;
				// the world row case below does the same.
				animatedHolders.add(viewHolder);
			break;
			case 4:
				viewHolder = new AllRoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_msg_all_room_list, parent, false), allRoomListener);
			break;
			case 5:
				viewHolder = new WorldMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat_world_msg, parent, false),actionListener);
				animatedHolders.add(viewHolder);
			break;
			case 8:
				viewHolder = new ConferenceInviteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_conference_invite, parent, false), actionListener);
			break;
			case 9:
				viewHolder = new ChestResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_msg_chest_result_list, parent, false), clickListener);
			break;
			case 10:
				viewHolder = new ChestLotteryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_msg_chest_lottery_item, parent, false));
			break;
			case 11:
				viewHolder = new LiveJoinFamilyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_msg_join_family_item, parent, false));
				break;
			case 12:
				viewHolder = new PersonRedPacketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_red_packet_item, parent, false));
				break;
			case 13:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room_msg_game_tools, parent, false);
				viewHolder = new ViewHolderGameTool(view);
				// The click reads the EventGameTool that bindGameTool set as the row's tag, and it
				// always reports position 0 rather than the row's index.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						EventGameTool eventGameTool = (EventGameTool) v.getTag();
						if (actionListener != null) {
							actionListener.onMsgItemClick(0, eventGameTool);
						}
					}
				});
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The row's layout params are changed in place and set back at the end of this method.
		// leftMargin is reset to 8 dp on every bind because a recycled row may still carry 3 dp
		// from being the newest world row.
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		layoutParams.leftMargin = leftPadding;

		EventMsgBase msg = messages.get(position);
		// The holder's type code drives the casts below, so the message class and the holder class
		// must match the mapping in getItemViewType.
		final int viewType = holder.getItemViewType();
		if (viewType == 8) {
			// Conference invites use a 16 dp left margin instead of 8 dp.
			layoutParams.leftMargin = DensityUtils.dip2px(context, 16);
			((ConferenceInviteViewHolder) holder).bindConferenceInvite(position, (EventMsgConferenceInvite) msg);
		} else if (viewType == 3) {
			// Red packet rows get no left margin.
			layoutParams.leftMargin = 0;
			((RedPacketViewHolder) holder).bindRedPacket(position, getItemCount(), (EventMsgRedPacketInfo) msg);
		} else if (viewType == 1) {
			((GuideViewHolder) holder).bindGuide((EventMsgReminding) msg);
		} else if (viewType == 2) {
			((BananaViewHolder) holder).bindBanana((LiveBananaEndInfo) msg);
		} else if (viewType == 9) {
			((ChestResultViewHolder)holder).bindChestResult((EventMsgChestResultBean)msg);
		} else if (viewType == 10) {
			((ChestLotteryViewHolder) holder).bindLottery((EventMsgChestLottery) msg);
		} else if(viewType == 4){
			((AllRoomViewHolder) holder).bindAllRoomMsg(msg);
		}else if(viewType == 5){
			bindWorldMsg((WorldMsgViewHolder) holder, msg, position);
		}else if(viewType == 11){
			((LiveJoinFamilyViewHolder) holder).bind((EventMsgJoinFamily) msg);
		}else if(viewType == 12){
			((PersonRedPacketViewHolder) holder).bindPersonRedPacket((EventMsgPersonRedPacketBean) msg);
		}else if(viewType == 13){
			((ViewHolderGameTool)holder).bindGameTool((EventGameTool) msg);
		} else {
			// Clears everything an earlier bind may have left on this recycled row: the tag, the
			// text click listener, the text state, the background, the activity icon and the top
			// margin. bindAdminMsg and bindPropMsg set only some of these.
			ChatMsgViewHolder msgViewHolder = (ChatMsgViewHolder) holder;
			msgViewHolder.itemView.setTag(null);
			msgViewHolder.msgTextView.setMsgClickListener(null, null);
			// The row index that click handlers read back through R.id.position.
			msgViewHolder.msgTextView.setTag(R.id.position, position);
			msgViewHolder.msgTextView.reset();
			msgViewHolder.msgTextView.setBackgroundResource(0);
			msgViewHolder.activityIcon.setVisibility(View.INVISIBLE);
			bubbleLayoutParams = (FrameLayout.LayoutParams) msgViewHolder.msgTextView.getLayoutParams();
			bubbleLayoutParams.topMargin = 0;

			if (viewType == 6) {
				// Admin and system rows get 3 px above and below, as raw pixels rather than dp,
				// and no horizontal padding.
				msgViewHolder.msgTextView.setPadding(0, 3, 0, 3);
				bindAdminMsg(msgViewHolder,msg);
			} else if (viewType == 7) {
				//消息的padding
				msgViewHolder.msgTextView.setPadding(0, 3, 0, 3);
				bindPropMsg(msgViewHolder,msg);
			} else {
				//消息的padding
				msgViewHolder.msgTextView.setPadding(leftPadding, 0, rightPaddingSmall, 0);
				// Plain chat rows get 8 dp on each side here; for chat and danmaku messages,
				// applyBubble inside bindChatMsg overwrites this padding.
				bindChatMsg(msgViewHolder,msg,position);
			}
		}
		holder.itemView.setLayoutParams(layoutParams);
	}
	//绑定世界消息
	private void bindWorldMsg(WorldMsgViewHolder holder, EventMsgBase msgBase, int position){
		Loger.i("LiveMsgListAdapter", "bindWorldMsgData: ");
		final ForegroundColorSpan nameSpan = whiteSpan;
		holder.msgTextView.setTag(R.id.position, position);
		holder.msgTextView.reset();
		EventMsgWorld msg = (EventMsgWorld) msgBase;
		// A non-empty name colour string is parsed by ColorParser; null or empty falls back to
		// nickColor.
		int nameColor = !StringUtils.isEmpty(msg.getNameColor()) ? ColorParser.parse(msgBase.getNameColor()) : nickColor;
		String msgName = msg.getNickName();
		String content = msg.getMsgContent();

		//设置padding
		holder.msgTextView.setPadding(leftPadding, DensityUtils.dip2px(context, 5), rightPaddingLarge, DensityUtils.dip2px(context, 5));
		//最新的一条要特殊处理
		Drawable background = holder.msgTextView.getBackground();
		// mutate gives this row's background its own state, so the alpha set below does not change
		// other views that share the same drawable resource.
		background.mutate();
		// The newest row, at the last index, is fully opaque, sits at a 3 dp margin and shows its
		// shadow. Older rows drop to alpha 153, which is 60% of 255.
		if (position == getItemCount() - 1) {
			background.setAlpha(255);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
			layoutParams.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 3);
			holder.itemView.setLayoutParams(layoutParams);
			holder.shadowLayout.showShadow();
		} else {
			background.setAlpha(153);
			holder.shadowLayout.setNoShadow(false);
		}

		holder.msgTextView.setMsgTypeBean(R.drawable.live_msg_world_ic);
		holder.msgTextView.setWealthLevelBean(msg.getWealthLevel());
		holder.msgTextView.setTitleBean(msg.getTitleBean());
		//设置世界消息的家族信息
		this.familyIcon = msg.getFamilyIcon();
		this.familyName = msg.getFamilyName();
		holder.msgTextView.setFamilyInfo(familyIcon, familyName);
		holder.msgTextView.setMsgClickListener(actionListener, msgBase);
		// World messages never pass the free-gift flag or a gift icon.
		holder.msgTextView.setMsgText(msgName, content, nameColor, nameSpan, false, null);

		// The shadow layout's top margin makes room for an activity icon when one is shown. The
		// icon's left margin is 11.5 dp on the newest row and 6.5 dp otherwise; added to the row
		// margins of 3 dp and 8 dp, both give 14.5 dp from the left edge.
		FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) holder.shadowLayout.getLayoutParams();
		FrameLayout.LayoutParams activityParams = (FrameLayout.LayoutParams) holder.activityIcon.getLayoutParams();
		if (msg.getActivityTitleBean() != null && !StringUtils.isEmpty(msg.getActivityTitleBean().getIcon())) {
			holder.activityIcon.setImageFromUrl(msg.getActivityTitleBean().getIcon());
			holder.activityIcon.setVisibility(View.VISIBLE);
			if (position == getItemCount() - 1) {
				shadowParams.topMargin = DensityUtils.dip2px(holder.itemView.getContext(), 12);
				activityParams.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 11.5f);
			} else {
				shadowParams.topMargin = DensityUtils.dip2px(holder.itemView.getContext(), 14);
				activityParams.leftMargin = DensityUtils.dip2px(holder.itemView.getContext(), 6.5f);
			}
			holder.activityIcon.setLayoutParams(activityParams);
		} else {
			// With no activity icon the bubble returns to the top and the icon is hidden, but it
			// keeps its layout space because it is INVISIBLE rather than GONE.
			shadowParams.topMargin = 0;
			holder.activityIcon.setVisibility(View.INVISIBLE);
		}
		// The right margin is 65 dp on the newest row and 70 dp on older rows.
		if (position == getItemCount() - 1) {
			shadowParams.rightMargin = DensityUtils.dip2px(holder.itemView.getContext(), 65);
		} else {
			shadowParams.rightMargin = DensityUtils.dip2px(holder.itemView.getContext(), 70);
		}

		holder.shadowLayout.setLayoutParams(shadowParams);
	}

	private void bindPropMsg(ChatMsgViewHolder holder, EventMsgBase msgBase) {
		// Prop rows show only content, with an empty name in the system colour. A message of any
		// other class leaves msgContent empty, and setMsgText still runs with empty text.
		nickName = "";
		msgContent = "";
		if(msgBase instanceof EventMsgPropSend){
			msgContent = ((EventMsgPropSend) msgBase).getPropNotify();
		}else if(msgBase instanceof EventMsgPropUse) {
			msgContent = ((EventMsgPropUse) msgBase).getMsgContent();
		}
		holder.msgTextView.setMsgText(nickName, msgContent, systemColor, systemSpan, false, "");
	}

	/**
	 * Picks name and content by message class. Admin, system broadcast, level-up and danmaku
	 * messages use the system colour, and bans and warnings use the ban colour. An unmatched class
	 * returns before setMsgText, leaving the row as onBindViewHolder reset it.
	 */
	private void bindAdminMsg(ChatMsgViewHolder holder, EventMsgBase msgBase) {

		nickName = "";
		msgContent = "";
		int color = systemColor;
		ForegroundColorSpan nickSpan = this.systemSpan;

		if(msgBase instanceof EventMsgAdmin){
			EventMsgAdmin msg = (EventMsgAdmin)msgBase;
			nickName = msg.getNickName();
			msgContent = msg.getMsgContent();
		}else if (msgBase instanceof EventMsgJin){
			EventMsgJin msg = (EventMsgJin)msgBase;
			nickName = msg.getNickName();
			msgContent = msg.getMsgContent();
			color = jinColor;
			nickSpan = this.jinSpan;
		}else if (msgBase instanceof EventMsgSystemBroadcast){
			EventMsgSystemBroadcast msg = (EventMsgSystemBroadcast)msgBase;
			nickName = msg.getNickName();
			msgContent = msg.getMsgContent();
			// A system broadcast with a non-empty rel is set as the row's tag so the row click
			// listener can read it; other broadcasts keep the null tag that onBindViewHolder set.
			if (!StringUtils.isEmpty(msg.getRel())) {
				holder.itemView.setTag(msg);
			}
		}else if (msgBase instanceof EventMsgAllRoomLevelUp){
			EventMsgAllRoomLevelUp msg = (EventMsgAllRoomLevelUp)msgBase;
			nickName = "";
			msgContent = msg.getMsgContent();
		}else if (msgBase instanceof EventActivityDanma){
			EventActivityDanma msg = (EventActivityDanma) msgBase;
			nickName = "";
			msgContent = EventWorldBroadCast.getTextAfterSplicing(msg);
		}else if (msgBase instanceof EventChatRoomWarning) {
			EventChatRoomWarning msg = (EventChatRoomWarning) msgBase;
			nickName = "";
			msgContent = msg.getWarnContent();
			color = jinColor;
			nickSpan = this.jinSpan;
		}else {
			return;
		}

		holder.msgTextView.setMsgText(nickName, msgContent,color, nickSpan, false,"");
	}

	private void bindChatMsg(final ChatMsgViewHolder holder, EventMsgBase msgBase, int position) {
		// Every scratch field is reset to its default first. Classes below set only some of them;
		// for example, an into-room message sets no wealth level, so it must see the empty default
		// and not the previous row's value.
		nickName = null;
		msgContent = null;
		wealthLevel = "";
		isFree = false;
		giftIcon = null;
		roleType = "3";
		hasTitle = false;
		titleBean = null;
		activityTitleBean = null;
		nameSpan = whiteSpan;
		nameColor = nickColor;
		familyIcon = null;
		familyName = null;

		// Only red packet notices set a tag again below, so all other chat rows leave this method
		// untagged.
		holder.itemView.setTag(null);
		if(msgBase instanceof EventMsgChat){
			EventMsgChat msg = (EventMsgChat)msgBase;
			nickName = msg.getNickName();
			msgContent = msg.getMsgContent();
			wealthLevel = msg.getWealthLevel();
			roleType = msg.getRoleType();
			titleBean = msg.getTitleBean();
			activityTitleBean = msg.getActivityTitleBean();
			hasTitle = titleBean != null;
			if (!StringUtils.isEmpty(msg.getNameColor())) {
				nameColor = ColorParser.parse(msg.getNameColor());
			}
			// applyBubble chooses the background, padding and top margin from the activity title,
			// a cached bubble image or the VIP flag, overriding the padding set in
			// onBindViewHolder.
			applyBubble(holder, msg.isVipBubble(), activityTitleBean, msg.getBubbleUrl());
			familyIcon = msg.getFamilyIcon();
			familyName  = msg.getFamilyName();
		}else if (msgBase instanceof EventMsgDan){
			EventMsgDan msg = (EventMsgDan)msgBase;
			nickName = msg.getNickName();
			msgContent = msg.getMsgContent();
			wealthLevel = msg.getWealthLevel();
			roleType = msg.getRoleType();
			titleBean = msg.getTitleBean();
			activityTitleBean = msg.getActivityTitleBean();
			hasTitle = titleBean != null;
			if (!StringUtils.isEmpty(msg.getNameColor())) {
				nameColor = ColorParser.parse(msg.getNameColor());
			}
			applyBubble(holder, msg.isVipBubble(), activityTitleBean, msg.getBubbleUrl());
			familyIcon = msg.getFamilyIcon();
			familyName  = msg.getFamilyName();
		}else if (msgBase instanceof EventMsgGift){
			EventMsgGift msg = (EventMsgGift)msgBase;
			nickName = msg.getNickName();
			//是否是免费礼物
			if (msg.getIsFree()) {
				// Free gifts add two trailing spaces to the content and hand the gift icon with
				// isFree set to true to setMsgText.
				msgContent = msg.getMsgContent()+"  ";
				isFree = true;
				giftIcon = msg.getGiftIcon();
			} else if(msg.getBatchNum() > 1){
				msgContent = String.format("送了一组%s(%s个)",msg.getGiftName(),msg.getBatchNum());
			} else {
				msgContent = msg.getMsgContent()+"×"+msg.getCombo();
			}
			wealthLevel = msg.getWealthLevel();
			roleType = msg.getRoleType();
			// Both branches keep the default name colour and differ only in the span: the
			// broadcast colour for ad gifts and the gift colour otherwise.
			if(msg.isAdGift()) {
				nameColor = nickColor;
				nameSpan = broadcastSpan;
			}else{
				nameColor = nickColor;
				nameSpan = this.giftSpan;
			}

			familyIcon = msg.getFamilyIcon();
			familyName  = msg.getFamilyName();
		}else if (msgBase instanceof EventMsgIntoRoom){
			EventMsgIntoRoom msg = (EventMsgIntoRoom)msgBase;
			nickName = msg.getNickName();
			// Into-room and follow messages use fixed content text and their own spans.
			msgContent = "来了";
			nameSpan = intoRoomSpan;
			nameColor = nickColor;
		}else if (msgBase instanceof EventMsgFollowed){
			EventMsgFollowed msg = (EventMsgFollowed) msgBase;
			nickName = msg.getNickName();
			msgContent = "关注了";
			nameSpan = followSpan;
			nameColor = followColor;
		}else if (msgBase instanceof EventMsgLuckyMoney){
			nameColor = giftColor;
			EventMsgLuckyMoney msg = (EventMsgLuckyMoney) msgBase;
			nickName = msg.getNickName();
			// Filled with the bean count and the giver's nickname.
			msgContent = String.format("领取了%s趣豆@%s", msg.getTaBeanCount(), msg.getFromNickName());
			nameSpan = this.giftSpan;
		}else if (msgBase instanceof EventRedPacketOpenNotice){
			nameColor = giftColor;
			EventRedPacketOpenNotice msg = (EventRedPacketOpenNotice) msgBase;
			nickName = msg.getNickName();
			msgContent = String.format("抢到了%s的红包 %s趣豆", msg.getSendName(), msg.getCount());
			nameSpan = this.giftSpan;
			// The notice goes on the row tag for the row click listener, while its text click
			// listener is set to null below.
			holder.itemView.setTag(msg);

		} else {
			// Any other class returns here without setting text, so the row keeps the reset state
			// from onBindViewHolder.
			return;
		}
		holder.msgTextView.setWealthLevelBean(wealthLevel);
		
		// Role codes 1, 4 and 2 pick the drawables ic_live_host_room, ic_live_super_manager and
		// ic_live_room_manager. Any other code, including the default 3, sets no badge.
		if (hasRoleBadge(roleType)) {
			int resId = 0;
			// hasRoleBadge has already limited roleType to these three codes, so resId never stays
			// 0.
			if ("1".equals(roleType)) {
				resId = R.drawable.ic_live_host_room;
			} else if ("4".equals(roleType)) {
				resId = R.drawable.ic_live_super_manager;
			} else if ("2".equals(roleType)) {
				resId = R.drawable.ic_live_room_manager;
			}
			holder.msgTextView.setUserTypeBean(resId);
		}
		if (hasTitle) {
			//设置等级后面的小徽章
			holder.msgTextView.setTitleBean(titleBean);
		}

		//设置家族信息
		holder.msgTextView.setFamilyInfo(familyIcon, familyName);

		if (msgBase instanceof EventRedPacketOpenNotice) {
			// 红包消息不可点击
			holder.msgTextView.setMsgClickListener(null, msgBase);
		}else {
			holder.msgTextView.setMsgClickListener(actionListener, msgBase);
		}

		// All scratch values chosen above reach the text view in this single call, so it must come
		// after every setter above.
		holder.msgTextView.setMsgText(nickName,msgContent,nameColor, nameSpan, isFree, giftIcon);
	}

	private boolean hasRoleBadge(String roleType) {
		// True only for the codes 1, 2 and 4; null or an empty string gives false.
		// ViewHolderGameTool also calls it, which is possible because that holder is an inner
		// class.
		return !StringUtils.isEmpty(roleType) && ("1".equals(roleType) || "2".equals(roleType) || "4".equals(roleType));
	}

	private void applyBubble(ChatMsgViewHolder holder, boolean isVip, LiveTitleInfo.LiveActivityTitleBean activityTitleBean, String bubbleUrl) {
		// Priority is the activity title icon, then a cached custom bubble image, then the VIP
		// background, then the plain background. Every branch sets padding and topMargin, so no
		// earlier value survives.
		bubbleLayoutParams = (FrameLayout.LayoutParams) holder.msgTextView.getLayoutParams();
		File bubble = null;
		if (!StringUtils.isEmpty(bubbleUrl)) {
			bubble = BubbleImageCache.getCachedFile(bubbleUrl);
			// A URL that is not cached, or whose file is gone, starts BubbleImageCache.download.
			// This bind uses the image only if bubble.exists() is true at the check below;
			// otherwise it falls through to the VIP or plain case.
			if (bubble == null || !bubble.exists()) {
				BubbleImageCache.download(bubbleUrl);
			}
		}
		if (activityTitleBean != null && !StringUtils.isEmpty(activityTitleBean.getIcon())) {
			holder.activityIcon.setImageFromUrl(activityTitleBean.getIcon());
			holder.activityIcon.setVisibility(View.VISIBLE);
			// Only the activity case moves the bubble down, by 16 dp; the other cases reset
			// topMargin to 0.
			bubbleLayoutParams.topMargin = DensityUtils.dip2px(holder.itemView.getContext(), 16);
			holder.msgTextView.setBackgroundResource(R.drawable.live_msg_bubble_activity_title_bg);
			holder.msgTextView.setPadding(leftPadding, verticalPadding4, rightPaddingLarge, verticalPadding4);
		}  else if (bubble != null && bubble.exists()) {
			// The custom image becomes the background inside applyBubbleImage, so this branch sets
			// no background resource itself.
			applyBubbleImage(holder, bubble);
			holder.activityIcon.setVisibility(View.INVISIBLE);
			bubbleLayoutParams.topMargin = 0;
			holder.msgTextView.setPadding(leftPadding, verticalPadding4, rightPaddingLarge, verticalPadding4);
		} else if (isVip) {
			holder.activityIcon.setVisibility(View.INVISIBLE);
			bubbleLayoutParams.topMargin = 0;
			holder.msgTextView.setBackgroundResource(R.drawable.bg_live_msg_bubble_vip);
			holder.msgTextView.setPadding(leftPadding, verticalPadding4, rightPaddingLarge, verticalPadding4);
		} else {
			holder.activityIcon.setVisibility(View.INVISIBLE);
			bubbleLayoutParams.topMargin = 0;
			holder.msgTextView.setBackgroundResource(R.drawable.bg_live_msg_text);
			// The plain bubble uses the 8 dp right padding; the decorated bubbles use 18 dp.
			holder.msgTextView.setPadding(leftPadding, verticalPadding4, rightPaddingSmall, verticalPadding4);
		}
		holder.msgTextView.setLayoutParams(bubbleLayoutParams);
	}

	private void applyBubbleImage(ChatMsgViewHolder holder, File bubble) {
		// Builds a nine-patch at runtime from the downloaded image. The image is scaled to 50 by
		// 24 dp, then a one-pixel stretch column is marked at 12 dp and a one-pixel stretch row at
		// 6 dp, so the bubble can grow with the text around those lines.
		Bitmap bitmap = BitmapFactory.decodeFile(bubble.getPath());
		int targetWidth = DensityUtils.dip2px(context, 50);
		int targetHeight = DensityUtils.dip2px(context, 24);
		// Only the width is compared, so an image that already has the target width is used
		// unscaled whatever its height.
		if (targetWidth != bitmap.getWidth()) {
			bitmap = BitmapUtils.scale(bitmap, targetWidth, targetHeight);
		}
		List<NinePatchUtils.NinePatchStretch> widthStretch = new ArrayList<>();
		NinePatchUtils.NinePatchStretch widthStretchData = new NinePatchUtils.NinePatchStretch();
		widthStretchData.start = DensityUtils.dip2px(context, 12);
		// Each stretch range is one pixel wide: if dip2px gives 24 px for 12 dp, the range runs
		// from 24 to 25.
		widthStretchData.end = widthStretchData.start + 1;
		widthStretch.add(widthStretchData);
		List<NinePatchUtils.NinePatchStretch> heightStretch = new ArrayList<>();
		NinePatchUtils.NinePatchStretch heightStretchData = new NinePatchUtils.NinePatchStretch();
		heightStretchData.start = DensityUtils.dip2px(context, 6);
		heightStretchData.end = heightStretchData.start + 1;
		heightStretch.add(heightStretchData);
		NinePatchDrawable drawable = NinePatchUtils.createDrawable(context.getResources(), bitmap, widthStretch, heightStretch, "");
		holder.msgTextView.setBackground(drawable);
	}


	@Override
	public int getItemCount() {
		return messages.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Covers a list that was set to null or is empty by returning RecyclerView's default type,
		// 0, instead of indexing.
		if(messages == null || messages.isEmpty()){
			return super.getItemViewType(position);
		}
		EventMsgBase msg = messages.get(position);
		if (msg instanceof EventMsgReminding) {
			return 1;
		}
		if (msg instanceof LiveBananaEndInfo) {
			return 2;
		}
		if (msg instanceof EventMsgChestResultBean) {
			return 9;
		}
		if (msg instanceof EventMsgRedPacketInfo) {
			return 3;
		}
		if (msg instanceof EventMsgChestLottery) {
			return 10;
		}
		if(msg instanceof EventMsgDeliverDoor || msg instanceof EventMsgAllRoomGift
				|| msg instanceof EventMsgEggWorld
				|| msg instanceof EventWorldBroadCast && ((EventWorldBroadCast) msg).isTopWorldBroadcast()
				|| msg instanceof EventActivityGlobalBroadCast) {
			return 4;
		}

		if(msg instanceof EventMsgWorld){
			return 5;
		}
		if (msg instanceof EventMsgAdmin
				|| msg instanceof EventMsgJin
				|| msg instanceof EventMsgSystemBroadcast
				|| msg instanceof EventMsgAllRoomLevelUp
				|| msg instanceof EventChatRoomWarning
				|| msg instanceof EventWorldBroadCast && !((EventWorldBroadCast) msg).isTopWorldBroadcast()) {
			return 6;
		}else if (msg instanceof EventMsgPropUse || msg instanceof EventMsgPropSend) {
			return 7;
		}
		if (msg instanceof EventMsgConferenceInvite){
			return 8;
		}
		if (msg instanceof EventMsgJoinFamily) {
			return 11;
		}
		if (msg instanceof EventMsgPersonRedPacketBean) {
			return 12;
		}
		if (msg instanceof EventGameTool) {
			return 13;
		}

		// Chat, danmaku, gift, into-room, follow, lucky money and red packet notice messages all
		// land here, and bindChatMsg tells them apart.
		return 0;
	}

	public void setMessages(List<EventMsgBase> messages) {
		this.messages = messages;
	}
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// The test holds whenever layoutPosition is below getItemCount(). With 10 items, a holder
		// at position 9 passes and one at 10 does not; passing holders of the two shadow types
		// release their shadows.
		if (getItemCount() - holder.getLayoutPosition() >=1) {

			if (holder instanceof RedPacketViewHolder) {
				((RedPacketViewHolder) holder).releaseShadow();
			} else if (holder instanceof  WorldMsgViewHolder) {
				((WorldMsgViewHolder) holder).releaseShadow();
			}
		}
	}

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Call this when the list is torn down. It releases the shadow of every remembered red packet
     * and world holder, empties the list, and then calls LiveMsgPool.release.
     */
    public void releaseHolders() {
		if (animatedHolders != null && !animatedHolders.isEmpty()) {
			for (int i = 0; i < animatedHolders.size(); i++) {
				RecyclerView.ViewHolder vh = animatedHolders.get(i);
				if (vh instanceof RedPacketViewHolder) {
					((RedPacketViewHolder) vh).releaseShadow();
				} else if (vh instanceof  WorldMsgViewHolder) {
					((WorldMsgViewHolder) vh).releaseShadow();
				}
			}
			animatedHolders.clear();
	    }
		LiveMsgPool.release();
    }

	/**
	 * onMsgItemClick receives a row index and its message; game-tool rows always pass 0.
	 * onItemViewClick receives the tapped row view of chat and world rows, whose tag may hold a
	 * message.
	 */
	public interface MsgActionListener {
		void onMsgItemClick(int position, EventMsgBase msg);
		void onItemViewClick(View view);
	}

	/**
	 * One callback per guide kind; GuideViewHolder picks which by the class of the reminder it
	 * tagged on the row.
	 */
	public interface GuideActionListener {
		void onGuideFollow();
		void onGuideSendGift();
		void onGuideGlobalMute();
	}

	/**
	 * data is the message that AllRoomViewHolder set as the tag of its text view.
	 */
	public interface AllRoomClickListener{
		void onAllRoomClick(View view,Object data);
	}


	public void setAllRoomListener(AllRoomClickListener listener) {
		this.allRoomListener = listener;
	}

	@Instrumented
	private static class ChatMsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		private FrameLayout itemLayout;
		private LiveMsgTextView msgTextView;
		private BaseDraweeView activityIcon;
		private MsgActionListener listener;

		ChatMsgViewHolder(View itemView,MsgActionListener listener) {
			super(itemView);
			this.listener = listener;
			itemLayout = (FrameLayout) itemView.findViewById(R.id.fl_live_msg_item);
			// Clears any padding the layout gives the frame, and routes clicks on the whole row to
			// onItemViewClick; the row tag set by the bind methods is what the listener can read.
			itemLayout.setPadding(0, 0, 0, 0);
			msgTextView = (LiveMsgTextView) itemView.findViewById(R.id.live_msg_tv);
			activityIcon = (BaseDraweeView) itemView.findViewById(R.id.live_msg_activity_title_iv);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (listener != null) {
				listener.onItemViewClick(v);
			}
		}
	}
	private static class BananaViewHolder extends RecyclerView.ViewHolder {
		private View itemLayout;
		private TextView infoText;
		private TextView countText;
		private TextView addNumText;
		private TextView getNumText;
		private TextView mostNumText;
		public BananaViewHolder(View itemView, View.OnClickListener clickListener) {
			super(itemView);
			itemLayout = itemView.findViewById(R.id.fl_live_msg_banana_item);
			infoText = (TextView) itemView.findViewById(R.id.tv_live_banana_info);
			countText = (TextView) itemView.findViewById(R.id.tv_live_banana_count);
			addNumText = (TextView) itemView.findViewById(R.id.tv_live_banana_add_num);
			getNumText = (TextView) itemView.findViewById(R.id.tv_live_banana_get_num);
			mostNumText = (TextView) itemView.findViewById(R.id.tv_live_banana_most_num);
			// With no listener, the row is simply not clickable.
			if (clickListener != null) {
				itemLayout.setOnClickListener(clickListener);
			}
		}

		public void bindBanana(LiveBananaEndInfo data) {
			if (data != null) {
				// The data is stored under the layout id as the tag key, so a listener reads it
				// with getTag(R.layout.item_live_msg_banana_list).
				itemLayout.setTag(R.layout.item_live_msg_banana_list, data);
				infoText.setText(data.getAllNickName());
				// Each line formats one count from the message into its string resource.
				countText.setText(infoText.getResources().getString(R.string.live_banana_count, data.getSuperGiftNum()));
				addNumText.setText(infoText.getResources().getString(R.string.live_banana_add_num, data.getIntoNum()));
				getNumText.setText(infoText.getResources().getString(R.string.live_banana_get_num, data.getLotteryCount()));
				mostNumText.setText(infoText.getResources().getString(R.string.live_banana_most_num, data.getMostTqbean()));
			}
		}
	}

	@Instrumented
	private static class ConferenceInviteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView inviteText;
		private MsgActionListener actionListener;
		public ConferenceInviteViewHolder(View itemView, MsgActionListener actionListener) {
			super(itemView);
			this.actionListener = actionListener;
			inviteText = (TextView) itemView.findViewById(R.id.tvConferenceInvite);
			inviteText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Reads the row index and message that bindConferenceInvite stored on this text view.
			int position = (int) v.getTag(R.id.position);
			EventMsgConferenceInvite invite = (EventMsgConferenceInvite) v.getTag();
			actionListener.onMsgItemClick(position, invite);
		}

		public void bindConferenceInvite(int position, EventMsgConferenceInvite invite) {
			inviteText.setTag(invite);
			inviteText.setTag(R.id.position, position);
			inviteText.setText(invite.getInviteMsg());
		}
	}

	@Instrumented
	private static class RedPacketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView contentText;
		private ShadowLayout shadowLayout;
		private MsgActionListener actionListener;

		public RedPacketViewHolder(View itemView, MsgActionListener actionListener) {
			super(itemView);
			this.actionListener = actionListener;
			shadowLayout = (ShadowLayout) itemView.findViewById(R.id.shadowlayout_live_red_packet);
			contentText = (TextView) itemView.findViewById(R.id.tvContent);
			contentText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int position = (int) v.getTag(R.id.position);
			EventMsgRedPacketInfo info = (EventMsgRedPacketInfo) v.getTag();
			actionListener.onMsgItemClick(position, info);
		}

		public void bindRedPacket(int position, int itemCount, EventMsgRedPacketInfo msgRedPacketInfo) {
			// Type 1 shows the sender's wish and type 0 a fixed prompt; any other type leaves
			// whatever text this recycled view last showed.
			if (msgRedPacketInfo.getType() == 1) {
				contentText.setText(msgRedPacketInfo.getSenderWish());
			} else if (msgRedPacketInfo.getType() == 0) {
				contentText.setText("红包已开启，速抢");
			}
			contentText.setTag(msgRedPacketInfo);
			contentText.setTag(R.id.position, position);
			// Only the newest row, at index itemCount - 1, shows the shadow.
			if (position == itemCount - 1) {
				shadowLayout.showShadow();
			} else {
				shadowLayout.setNoShadow(true);
			}
		}

		public void releaseShadow() {
			shadowLayout.release();
		}
	}
	@Instrumented
	private static class AllRoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView textView;
		private ImageView iconView;
		String msgText = "";
		String giftTitle = "";
		int iconRes = 0;
		AllRoomClickListener clickListener;
		private Drawable stampDrawable;
		public AllRoomViewHolder(View itemView, AllRoomClickListener listener) {
			super(itemView);
			clickListener = listener;
			iconView = (ImageView) itemView.findViewById(R.id.iv_item_live_msg_icon);
			textView = (TextView) itemView.findViewById(R.id.tv_item_live_msg_text);
			textView.setOnClickListener(this);
			// The holder keeps its own copy of the stamp, 18 by 18 dp. ImageSpan draws a drawable
			// at its bounds, so the bounds are set once here.
			stampDrawable = itemView.getResources().getDrawable(R.drawable.ic_empty_stamper);
			int size = DensityUtils.dip2px(itemView.getContext(), 18);
			stampDrawable.setBounds(0, 0, size, size);
		}

		public void bindAllRoomMsg(EventMsgBase msg) {
			// Text, title, icon and text colour are reset on each bind; only activity broadcasts
			// switch to the second colour below.
			msgText = "";
			giftTitle = "";
			iconRes = 0;
			textView.setTextColor(0xFF38FF7E);
			if(msg instanceof EventMsgAllRoomGift){
				EventMsgAllRoomGift data = (EventMsgAllRoomGift) msg;
				giftTitle = data.getGiftInfo() != null ? data.getGiftInfo().getTitle() : "";
				// Two specific gift ids pick a different trailing prompt; every other gift uses
				// the generic one.
				if ("super_000003".equals(data.getGiftId())) {
					msgText = String.format("全站广播：%s送%s%s，前往抢红包>>", data.getSenderName(), data.getHostName(), giftTitle);
				} else if ("super_000006".equals(data.getGiftId())) {
					msgText = String.format("全站广播：%s送%s%s，点击前往领趣豆>>", data.getSenderName(), data.getHostName(), giftTitle);
				} else {
					msgText = String.format("全站广播：%s送%s%s，前往围观>>", data.getSenderName(), data.getHostName(), giftTitle);
				}
				iconRes = R.drawable.ic_live_msg_all_room;
			}else if(msg instanceof EventMsgDeliverDoor){
				EventMsgDeliverDoor data = (EventMsgDeliverDoor) msg;
				giftTitle = data.getGiftInfo() != null ? data.getGiftInfo().getTitle() : "";
				msgText = String.format("全站广播：%s送%s%s，前往抢夺趣豆>>", data.getSenderName(), data.getHostName(), giftTitle);
				iconRes = R.drawable.ic_live_msg_all_room;
			}else if(msg instanceof EventMsgEggWorld) {
				msgText = String.format("全站广播：%s", ((EventMsgEggWorld) msg).getContent());
				iconRes = R.drawable.ic_live_msg_all_room;
			}else if(msg instanceof EventWorldBroadCast) {
				EventWorldBroadCast data = (EventWorldBroadCast) msg;
				iconRes = R.drawable.ic_live_msg_all_room;
				msgText = String.format("全站广播：%s", EventWorldBroadCast.getTextAfterSplicing(data));
			}else if (msg instanceof EventActivityGlobalBroadCast) {

				EventActivityGlobalBroadCast data = (EventActivityGlobalBroadCast) msg;
				iconRes = R.drawable.ic_live_msg_all_room;
				msgText = data.getMsgContent();
				textView.setTextColor(0xFFFF721A);
			}
			// A message matching none of the classes leaves iconRes at 0, which clears the icon,
			// and msgText empty.
			iconView.setImageResource(iconRes);

			// 文字前插入图片占位
			StringBuffer textBuffer = new StringBuffer();
			textBuffer.append("  ").append(msgText);

			SpannableString spannableString = new SpannableString(textBuffer.toString());
			ImageSpan normalImgSpan = new ImageSpan(stampDrawable);
			// The text starts with two spaces, and the ImageSpan covers only the first, range 0 to
			// 1, so the stamp draws in that place and the second space separates it from the
			// message.
			spannableString.setSpan(normalImgSpan, 0, " ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableString);
			// The message tag is what onClick passes to the listener.
			textView.setTag(msg);
		}

		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			Object object = v.getTag();
			if(clickListener != null) {
				clickListener.onAllRoomClick(v,object);
			}
		}
	}
	@Instrumented
	private static class WorldMsgViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

		private ShadowLayout shadowLayout;
		private LiveMsgTextView msgTextView;
		private BaseDraweeView activityIcon;
		private MsgActionListener listener;

		public WorldMsgViewHolder(View itemView,MsgActionListener listener) {
			super(itemView);
			this.listener = listener;
			shadowLayout = (ShadowLayout) itemView.findViewById(R.id.shadowLayout);
			msgTextView = (LiveMsgTextView) itemView.findViewById(R.id.live_msg_world_tv);
			activityIcon = (BaseDraweeView) itemView.findViewById(R.id.live_msg_activity_title_iv);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (listener != null) {
				listener.onItemViewClick(v);
			}
		}

		/**
		 * Called from both onViewRecycled and releaseHolders.
		 */
		public void releaseShadow() {
			shadowLayout.release();
		}
	}

	private static class ChestResultViewHolder extends RecyclerView.ViewHolder {
		private View itemLayout;
		private TextView infoText;
		private TextView getNumText;
		private TextView mostNumText;
		public ChestResultViewHolder(View itemView, View.OnClickListener clickListener) {
			super(itemView);
			// Uses the same text view ids as the banana row inside its own layout, but tags its
			// data under its own layout id, so a shared click listener can tell the two kinds
			// apart by which key holds data.
			itemLayout = itemView.findViewById(R.id.fl_live_msg_chest_result_item);
			infoText = (TextView) itemView.findViewById(R.id.tv_live_banana_info);
			getNumText = (TextView) itemView.findViewById(R.id.tv_live_banana_get_num);
			mostNumText = (TextView) itemView.findViewById(R.id.tv_live_banana_most_num);
			if (clickListener != null) {
				itemLayout.setOnClickListener(clickListener);
			}
		}

		public void bindChestResult(EventMsgChestResultBean data) {
			if (data != null) {
				itemLayout.setTag(R.layout.item_live_msg_chest_result_list, data);
				infoText.setText(String.format("%s的海盗船", data.getNickName()));
				getNumText.setText(infoText.getResources().getString(R.string.live_banana_get_num, data.getLotteryCount()));
				mostNumText.setText(infoText.getResources().getString(R.string.live_banana_most_num, data.getMostTqbean()));
			}
		}
	}

	private static class ChestLotteryViewHolder extends RecyclerView.ViewHolder {
		TextView lotteryText;
		public ChestLotteryViewHolder(View itemView) {
			super(itemView);
			lotteryText = (TextView) itemView.findViewById(R.id.live_msg_chest_lottery_tv);
		}

		public void bindLottery(EventMsgChestLottery eventMsgChestLottery) {
			// A null event leaves the previous text in place.
			if (eventMsgChestLottery != null) {
				lotteryText.setText(eventMsgChestLottery.getContent());
			}
		}
	}
	@Instrumented
	private static class GuideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView textView;
		FrameLayout guideLayout;
		ImageView iconView;
		GuideActionListener actionListener;
		Context context;
		GuideViewHolder(View itemView, GuideActionListener listener) {
			super(itemView);
			context = itemView.getContext();
			actionListener = listener;
			textView = (TextView) itemView.findViewById(R.id.iv_item_live_msg_text);
			guideLayout = (FrameLayout) itemView.findViewById(R.id.ll_live_guide_parent);
			iconView = (ImageView) itemView.findViewById(R.id.iv_item_live_msg_icon);
			// Row clicks are wired only when a listener exists at creation.
			if (actionListener != null) {
				itemView.setOnClickListener(this);
			}
		}

		public void bindGuide(EventMsgReminding data) {
			if (data != null) {
				// Follow reminders switch between a followed state, with a 24 dp icon and fixed
				// text, and an arrow prompt. Global mute uses the other background with explicitly
				// bounded icon and arrow drawables, and all other reminders use the arrow prompt.
				// The leading two spaces separate the text from its left drawable.
				if (data instanceof EventMsgRemindFollow) { // 引导关注
					guideLayout.setBackgroundResource(R.drawable.shape_live_msg_guide_bg);
					EventMsgRemindFollow remindFollow = (EventMsgRemindFollow) data;
					if (remindFollow.isFollow()) { // 已经关注
						iconView.setVisibility(View.VISIBLE);
						Drawable drawable = context.getResources().getDrawable(R.drawable.ic_live_guide_followed);
						// setCompoundDrawables draws drawables at their bounds, so the bounds must
						// be set first, unlike setCompoundDrawablesWithIntrinsicBounds used in the
						// other branches.
						drawable.setBounds(0, 0,
								DensityUtils.dip2px(context, 24),
								DensityUtils.dip2px(context, 24));
						textView.setCompoundDrawables(drawable, null, null, null);
						textView.setText("已关注！");
					} else {
						iconView.setVisibility(View.INVISIBLE);
						textView.setText("  " + data.getContent());
						textView.setCompoundDrawablesWithIntrinsicBounds(data.getIcon(), 0, R.drawable.ic_arrow_right_black, 0);
					}
				} else if (data instanceof EventMsgRemindGlobalMute) { // 全员禁言
					textView.setText("  " + data.getContent());
					iconView.setVisibility(View.VISIBLE);
					guideLayout.setBackgroundResource(R.drawable.shape_live_msg_guide_followed_bg);
					Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_right_white_padding);
					arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
					Drawable iconDrawable = context.getResources().getDrawable(data.getIcon());
					iconDrawable.setBounds(0, 0,
							DensityUtils.dip2px(context, 24),
							DensityUtils.dip2px(context, 24));
					textView.setCompoundDrawables(iconDrawable, null, arrowDrawable, null);
				} else {
					textView.setText("  " + data.getContent());
					iconView.setVisibility(View.INVISIBLE);
					guideLayout.setBackgroundResource(R.drawable.shape_live_msg_guide_bg);
					textView.setCompoundDrawablesWithIntrinsicBounds(data.getIcon(), 0, R.drawable.ic_arrow_right_black, 0);
				}
				// The tag is what onClick uses to pick the callback.
				itemView.setTag(data);
			}
		}

		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (actionListener != null) {
				// Send-gift reminders call onGuideSendGift; reminder classes other than the three
				// checked here produce no callback.
				EventMsgReminding remind = (EventMsgReminding) v.getTag();
				if (remind instanceof EventMsgRemindFollow) {
					actionListener.onGuideFollow();
				} else if (remind instanceof EventMsgRemindSendGift) {
					actionListener.onGuideSendGift();
				} else if (remind instanceof EventMsgRemindGlobalMute) {
					actionListener.onGuideGlobalMute();
				}
			}
		}
	}
	@Instrumented
	private static class PersonRedPacketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView nameText;
		TextView wordText;

		public PersonRedPacketViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.tv_person_red_packet_name);
			wordText = (TextView) itemView.findViewById(R.id.tv_person_red_packet_word);
			itemView.setOnClickListener(this);
		}

		/**
		 * msg must not be null, because it is used right after being set as the tag.
		 */
		public void bindPersonRedPacket(EventMsgPersonRedPacketBean msg) {
			itemView.setTag(msg);
			nameText.setText(msg.getSendName());
			wordText.setText(msg.getWord());
		}

		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// The listener is on itemView, so v and itemView are the same view and hold the same
			// tag.
			if (itemView.getTag() != null) {
				EventMsgPersonRedPacketBean bean = (EventMsgPersonRedPacketBean) v.getTag();
				if (bean != null) {
					// Opened packets go to RedPacketOpener with the host and packet ids; unopened
					// ones go to RedPacketGrabber with the whole bean.
					if (bean.isOpened()) {
						RedPacketOpener.open(v.getContext(), bean.getHostUuid(), bean.getRedPacketId());
					} else {
						RedPacketGrabber.grab(v.getContext(), bean);
					}
				}
			}
		}
	}

	/**
	 * Not static, so it can call the adapter's hasRoleBadge. ButterKnife.bind fills its four
	 * fields through LiveMsgListAdapter$ViewHolderGameTool_ViewBinding.
	 */
	class ViewHolderGameTool extends RecyclerView.ViewHolder {
		@BindView(R.id.live_msg_icon_wealth_level_iv)
		WealthLevelView liveMsgIconWealthLevelIv;
		@BindView(R.id.ivUserType)
		BaseDraweeView ivUserType;
		@BindView(R.id.tvNickName)
		TextView tvNickName;
		@BindView(R.id.diceAndRockScissorsPaperView)
		DiceAndRockScissorsPaperView diceAndRockScissorsPaperView;

		ViewHolderGameTool(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bindGameTool(EventGameTool msg) {
			// The tag is the message that the click listener set in onCreateViewHolder reads back.
			itemView.setTag(msg);
			String wealthLevel = msg.getWealthLevel();
			// The wealth badge is shown only for a non-empty level and removed from the layout
			// otherwise.
			if (!StringUtils.isEmpty(wealthLevel)) {
				liveMsgIconWealthLevelIv.setVisibility(View.VISIBLE);
				liveMsgIconWealthLevelIv.setLevelNoZero(wealthLevel);
			} else {
				liveMsgIconWealthLevelIv.setVisibility(View.GONE);
			}

			tvNickName.setText(msg.getNickName());

			// 用户身份标签
			if (hasRoleBadge(msg.getRoleType())) {
				int resId = 0;
				if ("1".equals(msg.getRoleType())) {
					resId = R.drawable.ic_live_host_room;
				} else if ("4".equals(msg.getRoleType())) {
					resId = R.drawable.ic_live_super_manager;
				} else if ("2".equals(msg.getRoleType())) {
					resId = R.drawable.ic_live_room_manager;
				}
				ivUserType.setVisibility(View.VISIBLE);
				ivUserType.setImageFromResource(resId);
			} else {
				ivUserType.setVisibility(View.GONE);
			}

			// A positive animTime makes the face change animate. A type matching neither constant
			// leaves the game view as it was.
			if (EventGameTool.TYPE_DICE.equals(msg.getType())) {//骰子
				diceAndRockScissorsPaperView.setDiceFace(msg.getValue(), msg.getAnimTime() > 0);
			} else if (EventGameTool.TYPE_ROCK_SCISSORS_PAPER.equals(msg.getType())) {//猜拳
				diceAndRockScissorsPaperView.setRockScissorsPaperFace(msg.getValue(), msg.getAnimTime() > 0);
			}
		}
	}
}
