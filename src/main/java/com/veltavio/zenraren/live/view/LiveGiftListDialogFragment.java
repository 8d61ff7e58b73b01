/*
 * Shows the gift panel as a full-width dialog pinned to the bottom of the screen, with a tab pager
 * whose pages depend on type: type 0 gets a gift tab and a family tab, and types 1 and 2 get a
 * single gift tab. A host calls newInstance and then the setters, above all setGiftListHelper, and
 * opens the panel with showInTransaction, which sets isShowing before committing. The helper
 * pushes gift lists and balances back through onGiftList, onBalanceChanged and onTqBeanChanged,
 * which forward them to the gift list fragment. Gift taps come back through onGiftAction, which
 * either opens a super gift dialog or asks the helper to send the gift. Showing and dismissing
 * notify both the chat state listener and the DialogStateListener, and release undoes the event
 * bus registration and clears the handler and listeners.
 */
package com.veltavio.zenraren.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftListInfo;
import com.veltavio.zenraren.common.event.live.EventTradeSuccess;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks.BalanceListener;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks.ChatEventCallback;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks.GiftListListener;
import com.veltavio.zenraren.common.live4chat.callback.LiveGiftActionListener;
import com.veltavio.zenraren.common.live4chat.callback.LiveGiftPresenter;
import com.veltavio.zenraren.common.live4chat.callback.TradeListener;
import com.veltavio.zenraren.common.live4chat.dialog.SuperGiftDialog;
import com.veltavio.zenraren.common.live4chat.fragment.LiveGiftListFragmentV2;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.LiveTqBeanActivity;
import com.veltavio.zenraren.live.fragment.LiveFamilyFragment;
import com.veltavio.zenraren.live.fragment.LiveMallListFragment;

import java.util.List;

/**
 * 礼物面板
 *
 */
@Instrumented
public class LiveGiftListDialogFragment extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener,
		GiftListListener, BalanceListener, LiveGiftActionListener {
	
    private Context context;
	private Dialog dialog;
	/**
	 * True from showInTransaction until onDismiss; it is saved and restored with the instance
	 * state, and onStart uses it to dismiss a dialog the framework recreated but that was not
	 * open. It also gates the dialogStateListener calls in onShow and onDismiss.
	 */
	private boolean isShowing = false;
	private LiveGiftListFragmentV2 giftListFragment;
	private LiveMallListFragment mallFragment;
	private Fragment currentFragment;
	private RelativeLayout liveTabLayout;
	private RelativeLayout chatTabLayout;
	private FragmentManager fragmentManager;
	private LiveChatCallbacks giftListHelper;
	private LiveGiftListInfo giftListInfo;
    private ImageView bagIcon;
	private View contentView;
	private FrameLayout giftListContainer;
	private TextView giftTabView;
	private TextView mallTabView;
	private ViewPager viewPager;
    private TabLayout tabLayout;
    private LiveFamilyFragment familyFragment;

	private TextView giftTitleView;
	private View chatTabView;
	private LoadingDialog progressDialog;
	private Handler handler;
	TradeListener tradeListener;
	/**
	 * Static, so all instances share it; initFragments rewrites it for each type, and the pager
	 * adapter's count and titles read it, so the instance that last ran initFragments decides
	 * them.
	 */
	private static String[] tabTitles = new String[]{"礼物", "家族"};
    private SuperGiftDialog superGiftDialog;
    private LiveChatCallbacks.ChatStateListener dialogStateListener;
    private String source;

    /**
     * Picks the tab set in initFragments (0, 1 or 2); any other value leaves tabTitles and both
     * tab layouts as they were.
     */
    private int type = 0;

    /**
     * The arguments bundle stays empty; context, source and type are kept only in fields set here.
     */
    public static LiveGiftListDialogFragment newInstance(Context context, String source, int type){
        Loger.i("LiveGiftListDialogFrag", "newInstance: ");
        Bundle args = new Bundle();
        LiveGiftListDialogFragment liveGiftListDialogFragment = new LiveGiftListDialogFragment();
        liveGiftListDialogFragment.setContext(context);
        liveGiftListDialogFragment.source = source;
        liveGiftListDialogFragment.type = type;
        liveGiftListDialogFragment.setArguments(args);
        return liveGiftListDialogFragment;
    }

    public void setContext(Context context) {
        this.context = context;
	}

    /**
     * 重写，获取Activity对象进行关联
     *
     * @param context Activity对象
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached activity replaces whatever context newInstance stored.
        this.context = context;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The check stops a repeated onCreateView from registering the same subscriber twice;
        // release is the matching unregister.
        if(!EventBusUtils.isRegistered(this)){
            EventBusUtils.register(this);
        }
		// The content view is cached across view recreation: the first call inflates and binds it,
		// and later calls detach it from its old parent so it can be returned again and added to
		// the new container.
		if(contentView==null){
            Loger.i("LiveGiftListDialogFrag", "onCreateView: mContentView == null");
			contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_gift_list, container,
					false);
			bindViews(contentView);
		}else{
            Loger.i("LiveGiftListDialogFrag", "onCreateView: mContentView != null");
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if(parent!=null){
				parent.removeView(contentView);
			}
		}
		// Runs on both branches, so the handler, child fragments, tabs and pager adapter are
		// rebuilt every time the view is created.
		restoreState(savedInstanceState);
		return contentView;
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // The dialog is built once and reused. The no-title feature is requested before any
	    // content is set, as Window.requestFeature requires, and the window gets screen width,
	    // bottom gravity and a bottom-to-top animation.
	    if(dialog==null){
    		dialog = new Dialog(getContext(),R.style.LiveGiftDialogThemeDefalut);//使用style弹出此Dialog
            dialog.setOnShowListener(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
    		lp.width = ScreenHelper.getInstance().getScreenWidth();
    		lp.gravity = Gravity.BOTTOM;
    		window.setWindowAnimations(R.style.BottomToTopAnim);
            window.setAttributes(lp);
	    }
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// when restored...
		if(getDialog()!=null&&!isShowing){
			getDialog().dismiss();
		}
		/**
		 * 对话框宽度铺满屏幕
		 */
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height is read back from the window's current attributes, so only the width changes.
		getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
	}
	
	private void bindViews(View contentview) {
		
		this.giftListContainer = (FrameLayout) contentview.findViewById(R.id.fl_live_gift_list);
		// The same 232dp height goes to both the container and the pager, so the panel height does
		// not depend on its content.
		int height = DensityUtils.dp2px(getContext(), 232.0F);
		giftListContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height));
		// get tab
        this.giftTabView = (TextView) contentview.findViewById(R.id.live_gift_tab_gift_tv);
        this.mallTabView = (TextView) contentview.findViewById(R.id.live_gift_tab_mall_tv);
		this.giftTabView.setOnClickListener(this);
		this.mallTabView.setOnClickListener(this);
		this.viewPager = (ViewPager) contentview.findViewById(R.id.live_gift_dialog_viewpaer);
        // The pager's existing params are changed in place; the cast assumes the pager sits in a
        // LinearLayout and throws ClassCastException otherwise.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.viewPager.getLayoutParams();
        lp.height = height;
        this.tabLayout = (TabLayout) contentview.findViewById(R.id.live_gift_tablayout);

		// get bag
		this.bagIcon = (ImageView) contentview.findViewById(R.id.live_gift_bag_iv);
		this.bagIcon.setOnClickListener(this);
        contentview.findViewById(R.id.cancel_icon).setOnClickListener(this);
        this.liveTabLayout = (RelativeLayout) contentview.findViewById(R.id.live_tab_lay);
        this.chatTabLayout = (RelativeLayout) contentview.findViewById(R.id.chat_tab_lay);
        chatTabView = contentview.findViewById(R.id.chat_tab_view);
        giftTitleView = (TextView) contentview.findViewById(R.id.gift_title_tv);
	}
	
	private void restoreState(Bundle savedinstance) {
		// Bound to the looper of the thread creating the view; release removes its pending
		// callbacks.
		handler = new Handler();
        if(savedinstance!=null){
            isShowing = savedinstance.getBoolean("isShowing");
        }
		// get the instances from state.
		initFragments(savedinstance);
		// Seeds the fragment with the helper's current values so numbers show before the first
		// balance callback; the getBalance value is the one applied last.
		if(giftListHelper!=null&&giftListFragment!=null){
			giftListFragment.setTqBean(String.valueOf(giftListHelper.getTqBean()));
			giftListFragment.setTqBean(String.valueOf(giftListHelper.getBalance()));
		}

	}

	private void initFragments(Bundle data) {
        Loger.i("LiveGiftListDialogFrag", "initFragment: ");
		FragmentManager fragmentManager = null;
		// After recreation (non-null state) the child manager already holds the restored
		// fragments, so they are picked up by class instead of being built again; only the missing
		// ones are created below.
		if (data != null) {
			fragmentManager = getChildFragmentManager();
			if (fragmentManager != null) {
				List<Fragment> fragments = fragmentManager.getFragments();
				if(fragments!=null && !fragments.isEmpty()){
					for (int i = 0; i < fragments.size(); i++) {
						Fragment fragment = fragments.get(i);
						if (fragment != null) {
							if (fragment instanceof LiveGiftListFragmentV2){
								this.giftListFragment = (LiveGiftListFragmentV2) fragment;
							}else if (fragment instanceof LiveMallListFragment){
								this.mallFragment = (LiveMallListFragment) fragment;
							}else if (fragment instanceof LiveFamilyFragment){
                                this.familyFragment = (LiveFamilyFragment) fragment;
                            }
						}
					}
				}
			}
		}


		if (this.giftListFragment == null) {
            this.giftListFragment = LiveGiftListFragmentV2.newInstance(context, source, type);
		}

        // Without a helper the fragment starts with no list and gets one only later, through
        // onGiftList.
        if (this.giftListHelper != null) {
			this.giftListFragment.setLiveGiftList(this.giftListHelper.getGiftList(), this.giftListInfo, false);
		}else{
            Loger.i("LiveGiftListDialogFrag", "initFragment: mLiveGiftListHelper is null.");
		}
		// Set on every call, so gift taps from a new or restored fragment reach onGiftAction.
		this.giftListFragment.setListener(this);
		if(this.giftListCallback != null){
			this.giftListFragment.setPresenter(this.giftListCallback);
		}

        // The mall and family fragments are created only for type 0; types 1 and 2 have one title,
        // so the adapter never asks for position 1.
        if(type == 0){
            //群组视频
            if (this.mallFragment == null) {
                this.mallFragment = LiveMallListFragment.newInstance(source);
            }
            if (this.familyFragment == null) {
                this.familyFragment = LiveFamilyFragment.newInstance();
            }
            liveTabLayout.setVisibility(View.VISIBLE);
            chatTabLayout.setVisibility(View.GONE);
            tabTitles = new String[]{"礼物", "家族"};
        }else if(type == 1){
            //一对一视频
            chatTabLayout.setVisibility(View.VISIBLE);
            liveTabLayout.setVisibility(View.GONE);
            tabTitles = new String[]{"礼物"};
        }else if(type == 2){
            //电话聊天
            giftTitleView.setText("给房主送礼");
            chatTabView.setVisibility(View.VISIBLE);
            chatTabLayout.setVisibility(View.INVISIBLE);
            liveTabLayout.setVisibility(View.GONE);
            tabTitles = new String[]{"给房主送礼"};
        }
        // FragmentPagerAdapter reuses a fragment the child manager already holds under its item
        // tag and calls getItem only when none exists, so restored pages are not duplicated.
        GiftPagerAdapter mPagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(mPagerAdapter);
        this.tabLayout.setupWithViewPager(viewPager);
        // Selected tabs use 14sp text and unselected ones 11sp, the same sizes getTabView applies
        // at setup.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextSize(tab, 14);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextSize(tab, 11);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Gives each tab a custom view from getTabView. For type 0 this builds two views titled 礼物
        // and 家族, and the first one, selected by default, gets 14sp.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                tab.setCustomView(getTabView(customView, i));
            }
        }
	}

    /**
     * Reads the holder getTabView stored in the custom view's tag; tabs without a custom view or
     * holder are left unchanged.
     */
    private void setTabTextSize(TabLayout.Tab tab, int size) {
        View v = tab.getCustomView();
        if (v != null) {
            TabViewHolder holder = (TabViewHolder) v.getTag();
            if (holder != null) {
                holder.titleView.setTextSize(size);
            }
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onStart after recreation tell whether the dialog should stay up.
		outState.putBoolean("isShowing", this.isShowing);
	}

	@Override
	public void onShow(DialogInterface arg0) {
        Loger.i("LiveGiftListDialogFrag", "onShow:");
		// The chat listener hears about the show only when it came through showInTransaction.
		// refreshBalance asks for new numbers, which return through the BalanceListener methods.
		if(dialogStateListener!=null && isShowing){
			dialogStateListener.onShowStateChanged(true);
		}
        if (this.giftListHelper != null) {
            this.giftListHelper.refreshBalance();
        }
        if (showDismissListener != null) {
            showDismissListener.onDialogShow();
        }

        // Page 1 is the family page, which exists only for type 0; its list is refreshed on every
        // show while that page is current.
        if(viewPager.getCurrentItem() == 1 && familyFragment != null){
            familyFragment.refreshList();
        }
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        Loger.i("LiveGiftListDialogFrag", "onDismiss: ");
        // The fragment is hidden rather than removed, so it stays added and the next
        // showInTransaction takes its isAdded branch, reusing the cached dialog and content view.
        // commitAllowingStateLoss lets this run after state is saved, and any
        // IllegalStateException is caught so dismissal never throws.
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if(fragmentManager != null){
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if(fragmentTransaction != null){
                    fragmentTransaction.hide(this);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
            if(dialogStateListener != null && isShowing){
                dialogStateListener.onShowStateChanged(false);
            }

            if (showDismissListener != null) {
                showDismissListener.onDialogHide();
            }
            // Reset last, so the chat listener above still sees the value that was set on show.
            isShowing = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Registers this as the helper's balance and gift list listener. A helper set before the view
	 * exists lets initFragments fill the list at once; one set later reaches the fragment only
	 * through those callbacks.
	 */
	public void setGiftListHelper(LiveChatCallbacks giftListHelper) {
        Loger.i("LiveGiftListDialogFrag", "setmLiveGiftListHelper: ");
		this.giftListHelper = giftListHelper;
		if(this.giftListHelper != null){
			this.giftListHelper.setBalanceListener(this);
			this.giftListHelper.setGiftListListener(this);
		}
	}

	/**
	 * Older add/hide/show scheme reached from the two text tabs: it colors the chosen tab white
	 * and the other g2, adds the chosen fragment to the list container under a tag if it is new,
	 * hides the other one and shows the chosen one.
	 */
	@Deprecated
	private void switchTab(View view) {
		
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		int id = view.getId();
		if (id == R.id.live_gift_tab_gift_tv) {
			this.giftTabView.setTextColor(getResources().getColor(R.color.white));
			this.mallTabView.setTextColor(getResources().getColor(R.color.g2));
			if (this.giftListFragment == null) {
					this.giftListFragment = LiveGiftListFragmentV2.newInstance(context, source, type);
					fragmentTransaction.add(R.id.fl_live_gift_list, this.giftListFragment, "FRAGMENT_TAG_GIFT");
                    if (this.giftListHelper != null) {
						this.giftListFragment.setLiveGiftList(this.giftListHelper.getGiftList(), this.giftListInfo, false);
					}else{
                        Loger.i("LiveGiftListDialogFrag", "initFragment: mLiveGiftListHelper is null.");
					}
			}
			this.giftListFragment.setListener(this);
            if(this.giftListCallback != null){
                this.giftListFragment.setPresenter(this.giftListCallback);
            }
			
			this.currentFragment = this.giftListFragment;
			if((this.mallFragment!=null)){
				fragmentTransaction.hide(this.mallFragment);
			}
		} else if (id == R.id.live_gift_tab_mall_tv) {
			this.giftTabView.setTextColor(getResources().getColor(R.color.g2));
			this.mallTabView.setTextColor(getResources().getColor(R.color.white));
			
			if (this.mallFragment == null) {
					this.mallFragment = LiveMallListFragment.newInstance(source);
					fragmentTransaction.add(R.id.fl_live_gift_list, this.mallFragment, "FRAGMENT_TAG_MALL");
			}
			
			this.currentFragment = this.mallFragment;
			if(this.giftListFragment!=null){
				fragmentTransaction.hide(this.giftListFragment);
			}
		}
		fragmentTransaction.show(this.currentFragment);
		try {
			fragmentTransaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
        // The click is forwarded to the instrumentation agent before it is handled.
        VdsAgent.onClick(this, v);
        FragmentActivity activity = getActivity();
		int id = v.getId();
		if (id == R.id.cancel_icon) {
			if (getDialog() != null) {
				if (getDialog().isShowing()) {
					getDialog().dismiss();
				}
			}
		} else if (id == R.id.live_gift_bag_iv) {
            // Acts only inside a BaseLiveActivity: the panel closes first, then the activity opens
            // its prop dialog.
            if(activity != null && activity instanceof BaseLiveActivity) {
				BaseLiveActivity baseLiveActivity = (BaseLiveActivity) activity;
                if (getDialog() != null) {
                    if (getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                }
                baseLiveActivity.showPropDialog();
            }
		} else if (id == R.id.live_gift_tab_gift_tv || id == R.id.live_gift_tab_mall_tv) {
			switchTab(v);
		} else if (id == R.id.live_gift_tqbean_tv) {
            openTqBean();
		}
	}

    private void openTqBean() {
        LiveTqBeanActivity.start(context);
    }

    /**
     * Both balance callbacks render the number as text in the gift fragment; a balance of 1200
     * shows as "1200".
     */
    @Override
	public void onBalanceChanged(long balance) {
		if(this.giftListFragment!=null){
			this.giftListFragment.setTqBean(String.valueOf(balance));
		}
	}

    @Override
    public void onTqBeanChanged(long balance) {
        if(this.giftListFragment != null){
            this.giftListFragment.setTqBean(String.valueOf(balance));
        }
    }

    @Override
    public void onGiftList(List<LiveGiftInfo> list) {
        Loger.i("LiveGiftListDialogFrag", "onGiftList: ");
        // The list argument is not used; the fragment gets the helper's current list again.
        if(this.giftListFragment != null && this.giftListHelper != null){
            this.giftListFragment.setLiveGiftList(this.giftListHelper.getGiftList(), this.giftListInfo, false);
        }
    }

    /**
     * Only closes the dialog window; the fragment transaction is left to onDismiss, which hides
     * the fragment instead of removing it.
     */
    @Override
	public void dismiss() {
		if (getDialog() != null) {
			if (getDialog().isShowing()) {
				getDialog().dismiss();
			}
		}
	}

	public boolean isDialogShowing() {
		if(getDialog()!=null){
			return getDialog().isShowing();
		}
		return false;
	}

	/**
	 * The first call adds the fragment under the tag; later calls, after onDismiss has hidden it,
	 * reshow the cached dialog and unhide the fragment. isShowing is set before the commit so
	 * onStart keeps the dialog and onShow notifies listeners. Returns the commit id, or 0 if an
	 * IllegalStateException was caught.
	 */
	public int showInTransaction(FragmentTransaction ft,String tag) {
		int rtn = 0;
        try {
            if (!isAdded()) {
                ft.add(this, tag);
            }else{
                if (getDialog() != null) {
                    VdsAgent.showDialog(getDialog());
                }
                ft.show(this);
            }
            isShowing = true;
            rtn = ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
		return rtn;
	}

	/**
	 * Undoes the event bus registration, drops pending handler messages, closes the loading dialog
	 * and cuts the gift fragment's and chat state listener links. The fragment itself stays added.
	 */
	public void release()
	{
        EventBusUtils.unregister(this);
		if(progressDialog != null) {
			if(progressDialog.isShowing()) {
				progressDialog.dismissLoading();
			}
			progressDialog = null;
		}
		
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		if (giftListFragment != null)
		{
			giftListFragment.setListener(null);
		}
		dialogStateListener = null;
	}

    /**
     * 赠送礼物成功
     */
    public void onEventMainThread(EventTradeSuccess event) {
        if(this.giftListHelper != null) {
            this.giftListHelper.refreshBalance();
        }
    }

	@Override
	public void onGiftAction(LiveGiftInfo gift, ChatEventCallback callback) {
        if (this.giftListHelper != null) {
            if(gift.getGid().equals("super_000003")){//超级符号礼物
                if(superGiftDialog != null){
                    VdsAgent.showDialog(superGiftDialog);
                }else{
                    superGiftDialog = SuperGiftDialog.create(context, gift, giftListHelper);
                }
                // Applied on every tap, so the dialog uses the latest value passed to
                // setTradeListener.
                superGiftDialog.setTradeListener(tradeListener);//处理金币不足，弹出充值界面/更新金币数目
            }else{
                this.giftListHelper.sendGift(gift, callback);
            }
        }
	}

    public void setTradeListener(TradeListener tradeListener) {
        this.tradeListener = tradeListener;
    }

    public void setDialogStateListener(LiveChatCallbacks.ChatStateListener dialogStateListener){
        this.dialogStateListener = dialogStateListener;
    }

    /**
     * Closes the super gift dialog only when it exists and is showing.
     */
    public void dismissSuperGiftDialog(){
        if(superGiftDialog != null && superGiftDialog.isShowing()){
            superGiftDialog.dismiss();
        }
    }

    /**
     * TabLayout 内容视图自适应
     * @return customView
     */
    private View getTabView(View customView, int position) {
        if (this.tabLayout == null) {
            return null;
        }
        TabViewHolder holder;
        if (customView == null) {
            customView = LayoutInflater.from(this.tabLayout.getContext()).inflate(R.layout.live_mall_tab_item, this.tabLayout, false);
            holder = new TabViewHolder(customView);
            customView.setTag(holder);
        } else {
            holder = (TabViewHolder) customView.getTag();
        }
        holder.titleView.setText(tabTitles[position]);
        if(position == tabLayout.getSelectedTabPosition()){
            customView.setSelected(true);
            holder.titleView.setTextSize(14);
        }else{
            customView.setSelected(false);
            holder.titleView.setTextSize(11);
        }
        return customView;
    }


    /**
     * Caches the title view of a tab's custom view; titleView stays null when built with a null
     * view.
     */
    private static class TabViewHolder {
        TextView titleView;
        TabViewHolder(View view) {
            if (view != null) {
                titleView = (TextView) view.findViewById(R.id.live_mall_tab_title_tv);
            }
        }
    }

    /**
     * GiftPagerAdapter
     */
    private class GiftPagerAdapter extends FragmentPagerAdapter {

        public GiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 1){
               return familyFragment;
            }
            return giftListFragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public void setGiftListCallback(LiveGiftPresenter giftListCallback) {
        this.giftListCallback = giftListCallback;
    }
    
    /**
     * Implemented by showDismissListener: onDialogShow is called from onShow and onDialogHide from
     * onDismiss.
     */
    public interface DialogStateListener {
        void onDialogShow();
        void onDialogHide();
    }

    LiveGiftPresenter giftListCallback;
    DialogStateListener showDismissListener;
    /**
     * Consumes the first back key event (repeat count 0) by returning true; all other keys pass
     * through.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            	return true;
            }
            return false;
        }
    };
}
