/*
 * Shows the information tab of a personal home page: live, chat room, call and personal-info
 * panels inside one scroll view. newInstance puts the account id and a self flag into the
 * arguments, and initView reads them back. onCreateView binds the annotated view fields to the
 * view that super.onCreateView returns. Callers then push data through showForumAccountInfo,
 * showLiveInfo and showAccountInfo, which need those views bound, so only between onCreateView and
 * onDestroyView. getScrollableView hands the scroll view to ScrollableHelper.
 */
package com.veltavio.zenraren.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.R2;
import com.veltavio.zenraren.user.bean.PersonLiveInfo;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;
import com.veltavio.zenraren.user.bean.PersonalForumAccountInfo;
import com.veltavio.zenraren.user.view.PersonalHomePageCallView;
import com.veltavio.zenraren.user.view.PersonalHomePageChatRoomView;
import com.veltavio.zenraren.user.view.PersonalHomePageLiveView;
import com.veltavio.zenraren.user.view.PersonalHomePagePersonInfoView;

import widget.ScrollableHelper;

public class PersonalHomePageInfoFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    private PersonalForumAccountInfo forumAccountInfo;
    @BindView(R2.id.personalHomePageLiveView)
    PersonalHomePageLiveView personalHomePageLiveView;
    @BindView(R2.id.personalHomePageCallView)
    PersonalHomePageCallView personalHomePageCallView;
    @BindView(R2.id.personalHomePagePersonInfoView)
    PersonalHomePagePersonInfoView personalHomePagePersonInfoView;
    @BindView(R2.id.scrollPersonal)
    ScrollView scrollPersonal;
    @BindView(R2.id.personalHomePageChatRoomView)
    PersonalHomePageChatRoomView personalHomePageChatRoomView;
    private String accountId;

    Unbinder unbinder;

    private boolean isMySelf = false;
    private PersonalAccountInfo accountInfo;

    /**
     * These argument keys must match the ones initView reads; with a mismatch, getString returns
     * null and getBoolean returns false.
     */
    public static PersonalHomePageInfoFragment newInstance(String accountId, boolean isMySelf) {
        PersonalHomePageInfoFragment personalHomePage = new PersonalHomePageInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_personal_center_account_id", accountId);
        bundle.putBoolean("intent_personal_my_self", isMySelf);
        personalHomePage.setArguments(bundle);
        return personalHomePage;
    }

    public void showForumAccountInfo(PersonalForumAccountInfo forumAccountInfo) {
        this.forumAccountInfo = forumAccountInfo;
        // Without caller info the call view is left as it was; nothing resets it.
        if (forumAccountInfo.getCaller_info() != null) {
            personalHomePageCallView.setData(getActivity(), forumAccountInfo.getCaller_info());
        }
    }

    public void showLiveInfo(PersonLiveInfo info) {
        // Both panels get accountId, which is null until initView has read the arguments.
        personalHomePageLiveView.setLiveInfo(accountId, info);
        personalHomePageChatRoomView.setData(accountId, info);
    }

    public void showAccountInfo(PersonalAccountInfo info) {
        this.accountInfo = info;
        personalHomePagePersonInfoView.setPersonalAccountInfo(info);
    }

    public PersonalHomePageInfoFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; a second call throws IllegalStateException, because the
        // binding drops its target on the first.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_home_page_info;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        Bundle intentData = getArguments();
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance, and this line would then throw.
        accountId = intentData.getString("intent_personal_center_account_id");
        isMySelf = intentData.getBoolean("intent_personal_my_self");
    }

    @Override
    protected void onRetry(View view) {

    }

    @Override
    public View getScrollableView() {
        // Null before onCreateView binds it and after onDestroyView unbinds it.
        return scrollPersonal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds only once super.onCreateView has produced the view; the returned Unbinder is what
        // onDestroyView uses to release the fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
