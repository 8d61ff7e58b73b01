/*
 * Builds the chat-room home screen: a banner in a collapsing app bar above three tabs, each a
 * ChatRoomListFragment for "hot", "near" or "follow" hosted in fraContent. Pull-to-refresh
 * refreshes the selected tab's list and reloads the banner, and it is enabled only while the app
 * bar is fully expanded. The tab fragments sit in a field list that is never cleared, so they are
 * created and added once and later only switched by index. Banner data is applied only when the
 * raw response body differs from the last one applied.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.veltavio.zenraren.call.util.FragmentUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.ChatRoomHomeBannerInfo;
import com.veltavio.zenraren.call.bean.TabEntity;
import com.veltavio.zenraren.call.widget.ChatRoomBannerView;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.api.ApiUrls2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomHomeFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

  
  @BindView(R.id.ptrTaquFrameLayout)
  PtrTaquFrameLayout mPtrTaquFrameLayout;
  @BindView(R.id.fraContent)
  FrameLayout fraContent;
  @BindView(R.id.commonTabLayout)
  CommonTabLayout commonTabLayout;
  @BindView(R.id.appBarLayout)
  AppBarLayout appBarLayout;
  @BindView(R.id.chatRoomBannerView)
  ChatRoomBannerView chatRoomBannerView;
  
  Unbinder unbinder;
  
  /**
   * The three arrays are parallel and read with one index in initTabs, so they must share the
   * length and order of the fragments list.
   */
  private String[] tabTitles = {"热门", "附近", "关注"};
  private int[] tabIconsNormal = {R.drawable.call_ic_home_tab_hot_n, R.drawable.call_ic_home_tab_near_n, R.drawable.call_ic_home_tab_follow_n};
  private int[] tabIconsSelected = {R.drawable.call_ic_home_tab_hot_c, R.drawable.call_ic_home_tab_near_c, R.drawable.call_ic_home_tab_follow_c};
  private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
  private ArrayList<Fragment> fragments = new ArrayList<>();
  
  private String lastBannerContent;
  
  @Override
  protected int getLayoutId() {
    return R.layout.call_fragment_chat_room_home;
  }
  
  @Override
  protected void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, view);
    // The banner height follows the screen width at a 4.12 ratio; for example, a width of 1080 px
    // gives (int) 262.1 = 262 px.
    chatRoomBannerView.setLayoutParams(new AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenWidth() / 4.12f)));
    if (appBarLayout != null) {
      appBarLayout.addOnOffsetChangedListener(this);
    }
    mPtrTaquFrameLayout.disableWhenHorizontalMove(true);
    mPtrTaquFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }
      
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // The cast holds because initTabs adds only ChatRoomListFragment instances, in tab order.
        ChatRoomListFragment chatRoomListFragment = (ChatRoomListFragment) fragments.get(commonTabLayout.getCurrentTab());
        chatRoomListFragment.refresh();
        loadBanner();
      }
    });
    initTabs();
    loadBanner();
  }
  
  private void initTabs() {
    // An empty list marks the first view creation. On later ones the existing child fragments are
    // reused and tab 0 is shown, instead of adding them again.
    boolean firstInit = fragments.isEmpty();
    if (firstInit) {
      fragments.add(ChatRoomListFragment.newInstance("hot"));
      fragments.add(ChatRoomListFragment.newInstance("near"));
      fragments.add(ChatRoomListFragment.newInstance("follow"));
    }
    tabEntities.clear();
    for (int i = 0; i < tabTitles.length; i++) {
      tabEntities.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIconsNormal[i]));
    }
    commonTabLayout.setTabData(tabEntities);
    if (firstInit) {
      FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fraContent, 0);
    } else {
      FragmentUtils.showHide(0, fragments);
    }
    commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        FragmentUtils.showHide(position, fragments);
      }
      
      @Override
      public void onTabReselect(int position) {
      }
    });
  }
  
  @Override
  protected void onRetry(View view) {
  
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind sets the bound view fields back to null, which is why the banner callbacks check
    // chatRoomBannerView for null.
    unbinder.unbind();
  }
  
  public void autoRefresh() {
    this.mPtrTaquFrameLayout.refreshComplete();
  }
  
  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (mPtrTaquFrameLayout != null) {
      // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses, for
      // example -50 after 50 px of scroll. That turns pull-to-refresh off so it does not compete
      // with the app bar scroll.
      mPtrTaquFrameLayout.setEnabled(verticalOffset >= 0);
    }
  }
  
  private void loadBanner() {
    OkHttpUtils.post(ApiUrls2.CHAT_ROOM_HOME_BANNER_URL).execute(new GsonCallBack<List<ChatRoomHomeBannerInfo>>() {
      @Override
      public void onSuccess(boolean handleCache, List<ChatRoomHomeBannerInfo> data, IResponseInfo responseInfo) {
        // The request can finish after the view is destroyed and unbound, in which case nothing is
        // updated.
        if (chatRoomBannerView == null) {
          return;
        }
        if (data != null && data.size() > 0) {
          if (chatRoomBannerView.getVisibility() != View.VISIBLE) {
            chatRoomBannerView.setVisibility(View.VISIBLE);
          }
          // Comparing the raw response text keeps an unchanged banner from being reset on every
          // refresh, while an empty previous value always applies the data. Empty or null data
          // hides the banner instead.
          if (StringUtils.isEmpty(lastBannerContent) || !lastBannerContent.equals(responseInfo.getResponseContent())) {
            chatRoomBannerView.setData(data);
            lastBannerContent = responseInfo.getResponseContent();
          }
        } else {
          chatRoomBannerView.setVisibility(View.GONE);
        }
      }
      
      @Override
      public void onFailure(boolean isServiceFailure, IResponseInfo info) {
        if (chatRoomBannerView == null) {
          return;
        }
        chatRoomBannerView.setVisibility(View.GONE);
      }
    });
  }
  
}
