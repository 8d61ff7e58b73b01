/*
 * Lets the user select people on three tabs (online, nearby, friends) and invite them all with one
 * request. onCreate injects the launch extras and binds views before building the pager, because
 * the pager setup reads limitInvitationCount and writes the count label. Each
 * CallInvitationFragment receives the limit, and selection changes come back as
 * EventCallInvitationChange events that update the invitedUsers map, the count label and the
 * button's enabled state. Tapping the button posts the selected account uuids with the user's
 * ticket; on success it broadcasts two events and closes the page.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.fragment.CallInvitationFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.bean.call.CallInvitationInfo;
import com.veltavio.zenraren.common.event.EventSendMessage;
import com.veltavio.zenraren.common.event.call.EventCallInvitationChange;
import com.veltavio.zenraren.common.event.call.EventinviteFinish;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 邀请开聊页面
 */
public class CallInvitationActivity extends BaseActivity {

    /**
     * Filled from the launch extra by ARouter injection; shown as the denominator of the count
     * label and passed to every tab fragment.
     */
    public int limitInvitationCount;

    /**
     * Filled from the launch extra and not used until a successful invite, when it is sent with
     * the selected users in EventSendMessage.
     */
    public String price;

    @BindView(R.id.commonTabLayout)
    SlidingTabLayout commonTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tvSelectPeople)
    TextView mTvInvitatedUser;
    @BindView(R.id.btnInvitation)
    Button mBtnInvitation;

    private CallInvitationFragment onlineFragment;//在线Fragment
    private CallInvitationFragment nearFragment;//附近Fragment
    private CallInvitationFragment friendFragment;//好友Fragment
    private CallInvitationPagerAdapter pagerAdapter;//适配器

    private String[] tabTitles = {"在线", "附近", "好友"};//标题
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Keyed by account uuid, so selecting the same user again replaces the entry instead of
     * duplicating it; the key set is what gets sent to the server.
     */
    private HashMap<String,CallInvitationInfo> invitedUsers = new HashMap<>();//被选中邀请的用户

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_call_invitation);

        // Must run before setupViewPager, which reads limitInvitationCount for the label and the
        // fragments.
        ARouter.getInstance().inject(this);
        // Binding must also precede setupViewPager, since updateInvitedCount writes to
        // mTvInvitatedUser.
        ButterKnife.bind(this);

        showBackButton();
        this.setTitle("邀请用户");
        setupViewPager();
    }

    /**
     * 初始化Pager
     */
    private void setupViewPager() {
        updateInvitedCount();
        onlineFragment = CallInvitationFragment.newInstance("online", limitInvitationCount);
        nearFragment = CallInvitationFragment.newInstance("near", limitInvitationCount);
        friendFragment = CallInvitationFragment.newInstance("friend", limitInvitationCount);

        pagerAdapter = new CallInvitationPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        commonTabLayout.setViewPager(mViewPager);
    }

    /**
     * 更新显示选中人数
     */
    private void updateInvitedCount() {
        // Example: 2 selected users with a limit of 3 gives "已选 2/3人"; before any selection it
        // reads "已选 0/3人".
        mTvInvitatedUser.setText("已选 " + invitedUsers.size() + "/" + limitInvitationCount +"人");
    }

    /**
     * Returns the live map, not a copy, so callers see and change the same selection the activity
     * sends.
     */
    public HashMap<String, CallInvitationInfo> getInvitedUsers() {
        return invitedUsers;
    }

    @Override
    protected void onOtherClick(View view) {

    }

    @OnClick(R.id.btnInvitation)
    public void onViewClicked() {
        StringBuffer buffer = new StringBuffer();

        // HashMap iteration has no fixed order, so the order of uuids in the request is
        // unspecified.
        Iterator<String> iterator = invitedUsers.keySet().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            buffer.append(key).append(",");
        }
        // Drops the trailing comma: keys u1 and u2 build "u1,u2," and this leaves "u1,u2".
        buffer.deleteCharAt(buffer.lastIndexOf(","));

        OkHttpUtils.post(ApiUrls2.CALL_INVITE_USERS)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("invite_account_uuids", buffer.toString())
                .execute(new SimpleCallback() {
            @Override
            public void onStart(boolean isFormCache) {
                super.onStart(isFormCache);
                showLoading(true);
            }

            @Override
            public void onSuccess(boolean isFormCache, Object data, IResponseInfo info) {
                // The finish event is posted before the message event carrying the selected users
                // and price, and the page closes only after both.
                hideLoading();
                EventBusUtils.getInstance().post(new EventinviteFinish());
                EventBusUtils.getInstance().post(new EventSendMessage(invitedUsers,price));
                ToastUtils.showLong("邀请已送达，注意接听私密聊来电哦");
                finish();
            }

            @Override
            public void onFailure(boolean isFormCache, IResponseInfo info) {
                // On failure the page stays open with the selection intact, so the user can retry
                // after reading the server's message.
                hideLoading();
                ToastUtils.showLong(info.getResponseMsg());
            }
        });
    }

    /**
     * 选择某个邀请用户
     * @param event
     */
    public void onEventMainThread(EventCallInvitationChange event) {
        if(event == null || event.getInfo() == null) {
            return;
        }

        // Adds or removes the user according to the selection flag on the event's info.
        if(event.getInfo().isInvitationSelect()) {
            invitedUsers.put(event.getInfo().getAccount_uuid(), event.getInfo());
        } else {
            invitedUsers.remove(event.getInfo().getAccount_uuid());
        }

        updateInvitedCount();
        // The invite button is enabled only while at least one user is selected.
        mBtnInvitation.setEnabled(!invitedUsers.isEmpty());
    }

    /**
     * 邀请用户页面的Adapter
     */
    private class CallInvitationPagerAdapter extends FragmentPagerAdapter {
        public CallInvitationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the fragments built in setupViewPager instead of creating new ones; a
            // position outside 0 to 2 falls back to the online fragment, though getCount keeps the
            // pager in that range.
            Fragment fragment = null;
            switch(position) {
                case 0://First page
                    fragment = onlineFragment;
                    break;
                case 1://Second page
                    fragment = nearFragment;
                    break;
                case 2://Third page
                    fragment = friendFragment;
                    break;
                default:
                    fragment = onlineFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tabTitles directly, so it expects a position from 0 to 2.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Ties the page count to the three titles, so adding a tab needs both a title and a
            // case in getItem.
            return tabTitles.length;
        }
    }
}
