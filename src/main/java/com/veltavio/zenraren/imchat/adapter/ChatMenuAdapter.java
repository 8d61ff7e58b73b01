/*
 * Binds a list of MenuType values to chat menu cells, each a text button with a top icon and a
 * small badge, and turns taps into callbacks on a ChatMultOperListener. The adapter itself is the
 * click listener for every cell. Binding stores the row position in the button's tag, and onClick
 * reads it back to look up the type and dispatch. Call and video call taps set the shared static
 * CallState flag, and binding shows the badge on those two cells only while that flag is false.
 * Types with no binding branch are bound as hidden buttons.
 */
package com.veltavio.zenraren.imchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.util.CallState;
import com.veltavio.zenraren.imchat.widget.ChatMultMenuBar;

import java.util.ArrayList;

@Instrumented
public class ChatMenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	private ArrayList<MenuType> menuTypes;
	private Context context;
	/**
	 * Null until setListener is called, and every dispatch checks it, so taps before then only
	 * update CallState for the call types.
	 */
	private ChatMultMenuBar.ChatMultiOperListener menuListener;


	public ChatMenuAdapter(Context context, ArrayList<MenuType> menuTypes) {
		this.menuTypes = menuTypes;
		this.context = context;
	}


	public void setListener(ChatMultMenuBar.ChatMultiOperListener menuListener) {
		this.menuListener = menuListener;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_view_chat_menu, parent, false);
		return new MenuViewHolder(v, this);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Visibility and badge are reset first because holders are recycled; a cell last bound to
		// a hidden type or a badged call would otherwise keep that state.
		MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
		MenuType menuType = menuTypes.get(position);
		menuViewHolder.menuButton.setVisibility(View.VISIBLE);
		menuViewHolder.newIcon.setVisibility(View.GONE);
		// Rewritten on every bind so onClick resolves the cell's current position, e.g. tag 2 maps
		// back to menuTypes.get(2).
		menuViewHolder.menuButton.setTag(position);
		if (menuType == MenuType.CALL) {
			menuViewHolder.menuButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.im_chat_btn_call_44, 0, 0);
			menuViewHolder.menuButton.setText("语音通话");
			// The badge reflects CallState at bind time only; after a call tap it stays visible
			// until the cell is rebound.
			if (!CallState.isCalling()) {
				menuViewHolder.newIcon.setVisibility(View.VISIBLE);
			}
		} else if (menuType == MenuType.VIDEO_CALL) {
			menuViewHolder.menuButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.im_chat_btn_video_call_44, 0, 0);
			menuViewHolder.menuButton.setText("视频通话");
			if (!CallState.isCalling()) {
				menuViewHolder.newIcon.setVisibility(View.VISIBLE);
			}
		} else if (menuType == MenuType.IMAGE) {
			menuViewHolder.menuButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.im_chat_btn_photo_44, 0, 0);
			menuViewHolder.menuButton.setText("图片");
		} else if (menuType == MenuType.CAMERA) {
			menuViewHolder.menuButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.im_chat_btn_camera_44, 0, 0);
			menuViewHolder.menuButton.setText("相机");
		} else if (menuType == MenuType.GIFT) {
			menuViewHolder.menuButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.im_chat_btn_gift_44, 0, 0);
			menuViewHolder.menuButton.setText("礼物");
		}else if (menuType ==MenuType.RENGONG){
			// Zeros clear any icon left from a recycled cell.
			menuViewHolder.menuButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			menuViewHolder.menuButton.setText("转人工客服");
		} else {
			menuViewHolder.menuButton.setVisibility(View.GONE);
		}
	}


	@Override
	public int getItemCount() {
		return menuTypes != null ? menuTypes.size() : 0;
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int position = (int) v.getTag();
		final MenuType type = menuTypes.get(position);
		if (type == MenuType.CALL) {
			// Set before the listener check, so the flag changes even when no listener is set.
			CallState.setCalling(true);
			if (menuListener != null) {
				menuListener.onCallClick();
			}
		} else if (type == MenuType.VIDEO_CALL) {
			CallState.setCalling(true);
			if (menuListener != null) {
				menuListener.onVideoCallClick();
			}
		} else if (type == MenuType.IMAGE) {
			if (menuListener != null) {
				menuListener.onImageClick();
			}
		} else if (type == MenuType.CAMERA) {
			if (menuListener != null) {
				menuListener.onCameraClick();
			}
		} else if (type == MenuType.GIFT) {
			if (menuListener != null) {
				menuListener.onGiftClick();
			}
		} else if (type == MenuType.PRODUCT) {
			if (menuListener != null) {
				menuListener.onProductClick();
			}
		} else if (type == MenuType.ORDER) {
			if (menuListener != null) {
				menuListener.onOrderClick();
			}
		}else if (type == MenuType.RENGONG) {
			if (menuListener != null) {
				menuListener.onHumanServiceClick();
			}
		}
	}


	public enum MenuType {
		CALL, VIDEO_CALL, IMAGE, CAMERA, GIFT, PRODUCT, ORDER,RENGONG
	}


	private static class MenuViewHolder extends RecyclerView.ViewHolder {
		private TextView menuButton;
		private ImageView newIcon;


		public MenuViewHolder(View v, View.OnClickListener clickListener) {
			super(v);
			menuButton = (TextView) v.findViewById(R.id.btnMenu);
			newIcon = (ImageView) v.findViewById(R.id.imgMenuNew);
			// One adapter instance handles the clicks of all cells.
			menuButton.setOnClickListener(clickListener);
		}
	}
}
