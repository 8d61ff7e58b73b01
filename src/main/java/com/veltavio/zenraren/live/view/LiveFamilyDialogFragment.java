/*
 * Shows a bottom-anchored panel that lists families in a two-column grid for the host whose uuid
 * comes from the hosting StartLiveActivity. onCreateView inflates the layout once and reuses it on
 * later calls. setupAdapter then builds a fresh adapter, makes this fragment the callback of the
 * LiveFamilyHelper from getInstance, resets it to page 1 and starts the first load. Later pages
 * come through onLoadMore. Any EventUpdateFamily received between onStart and onDestroy triggers a
 * full reload.
 */
package com.veltavio.zenraren.live.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.adapter.LiveFamilyAdapter;
import com.veltavio.zenraren.live.helper.LiveFamilyHelper;
import com.veltavio.zenraren.live.model.event.EventUpdateFamily;

@Instrumented
public class LiveFamilyDialogFragment extends DialogFragment implements View.OnClickListener, BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener,LiveFamilyHelper.FamilyListCallback{
	private AvatarDraweeView familyIcon;//家族头像
	private TextView memberCountText;//成员人数
	private TextView familyNameText;//家族名称
	private TextView hostNameText;
	private ImageView unbindIcon;//解除绑定
	/**
	 * Hint layout that is visible when the views are first set up; it is hidden at once when the
	 * activity's selected option is "1", and faded out otherwise.
	 */
	private RelativeLayout noneMsgLayout;
	private RecyclerView familyRecycler;
	private View rootView;
	private LinearLayout noneLayout;
	private LiveFamilyAdapter familyAdapter;
	private LiveFamilyHelper familyHelper;
	/**
	 * Host uuid read from the activity in setupAdapter; it is passed both to the adapter and to
	 * every load or reload call.
	 */
	private String liveId;
	private StartLiveActivity liveActivity;

	@Override
	public void onStart() {
		super.onStart();
		setWindowLayout();
		EventBusUtils.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Panel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field, so the view lookups and the hint logic in
		// initViews run only on the first inflation.
		if (rootView == null) {
			rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
			initViews(rootView);
		}

		// A reused rootView can still be attached to the container of an earlier view; Android
		// throws IllegalStateException when a view that already has a parent is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// This runs on every view creation, not just the first, so each new view gets a new
		// adapter and loading restarts at page 1.
		setupAdapter();
		return rootView;
	}

	public void initViews(View view){
		familyIcon = (AvatarDraweeView) view.findViewById(R.id.iv_family_icon);
		memberCountText = (TextView) view.findViewById(R.id.tv_join_family_numb);
		familyNameText = (TextView) view.findViewById(R.id.tv_join_family_name);
		unbindIcon = (ImageView) view.findViewById(R.id.iv_unbind_family);
		hostNameText = (TextView) view.findViewById(R.id.tv_host_name);
		unbindIcon.setVisibility(View.GONE);
		noneMsgLayout = (RelativeLayout) view.findViewById(R.id.rl_family_none_msg);
		noneLayout = (LinearLayout) view.findViewById(R.id.ll_family_none);
		familyRecycler = (RecyclerView) view.findViewById(R.id.rv_family);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
		familyRecycler.setLayoutManager(layoutManager);
		
		noneMsgLayout.setVisibility(View.VISIBLE);
		// The activity is cast without a check, so this dialog can only be hosted by a
		// StartLiveActivity.
		if ("1".equals(((StartLiveActivity)getActivity()).getSelectedOption())) {
			noneMsgLayout.setVisibility(View.GONE);
		}else {
			startFadeOut();
		}
	
		setCancelable(true);
	}

    public void setupAdapter(){
		liveActivity = (StartLiveActivity) getActivity();
		liveId = liveActivity.getHostUuid();
		Loger.d("start id ="+liveId );
		familyAdapter = new LiveFamilyAdapter(this,getActivity(),liveId);
		familyRecycler.setAdapter(familyAdapter);
		// The page has to be reset before refreshList so that the first request asks for page 1
		// and not for a page left over from an earlier use.
		familyHelper = LiveFamilyHelper.getInstance();
		familyHelper.setCallback(this);
		familyHelper.setPage(1);
		refreshList();
    }

    public int getLayoutId() {
        return R.layout.dialog_fragment_family;
    }

	/**
	 * 设置弹框出来的位置、大小等信息
	 */
	private void setWindowLayout() {
		// Called from onStart, when getDialog already returns the dialog. The height is half the
		// screen plus dip2px of 100: if dip2px(100) gives 300 on a 1920-pixel-high screen, the
		// panel is 960 + 300 = 1260 pixels high.
		Window window = getDialog().getWindow();
		window.setWindowAnimations(R.style.BottomToTopAnim);
		getDialog().setCanceledOnTouchOutside(true);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ScreenHelper.getInstance().getScreenWidth(),ScreenHelper.getInstance().getScreenHeight() / 2 + DensityUtils.dip2px(getActivity(),100));
	}
	
	public void startFadeOut(){
		// Goes from fully opaque to transparent over 3000 ms; once it ends, the listener sets
		// INVISIBLE so the layout stays hidden but still takes up its space.
		AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0.0f); 
		fadeout.setDuration(3000);
		noneMsgLayout.setAnimation(fadeout);
		fadeout.setAnimationListener(new Animation.AnimationListener(){ 
			public void onAnimationStart(Animation animation) {} 
			public void onAnimationRepeat(Animation animation) {} 
			public void onAnimationEnd(Animation animation) {
				noneMsgLayout.setVisibility(View.INVISIBLE);
			}
		});
	}


    @Override
    @Instrumented
    public void onClick(View v) {
    	VdsAgent.onClick(this, v);
    	v.getId();
    }

	/**
	 * Uses the same helper call as the first load, so the helper decides which page comes next.
	 */
	@Override
	public void onLoadMore() {
		refreshList();
	}

	public void refreshList(){
		familyHelper.loadFamilies(familyAdapter,liveId);
	}

	/**
	 * Only a non-null event is checked for; its content is never read. It calls reloadFamilies
	 * instead of loadFamilies.
	 */
	public void onEventMainThread(EventUpdateFamily event){
		if(event != null){
			familyHelper.reloadFamilies(familyAdapter,liveId);
		}
	}

	
}
