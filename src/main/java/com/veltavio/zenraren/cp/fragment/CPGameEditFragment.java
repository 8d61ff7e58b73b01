package com.veltavio.zenraren.cp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.zenraren.cp.bean.CPEditItemBean;
import com.veltavio.zenraren.cp.bean.CPGameKVBean;
import com.veltavio.zenraren.cp.contract.GameEditCallback;
import com.veltavio.zenraren.cp.presenter.CPEditPresenter;
import com.veltavio.zenraren.cp.viewbinder.CPEditSimpleItemBinder;
import com.veltavio.zenraren.cp.viewbinder.CPEditTagItemBinder;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

/**
 * CP游戏编辑页
 */
public class CPGameEditFragment extends BaseLoadListFragment<CPEditPresenter> implements GameEditCallback.ButtonStateListener, CPEditSimpleItemBinder.GameSelectListener {

    public static final String TAG = "CPGameEditFragment";

    private View saveButton, removeButton;
    private boolean resetOnExit;

    // 是否指定游戏
    private boolean hasGameId;

    /**
     * The id is stored under "game_id"; initPresenter reads that key back, so both must change
     * together.
     */
    public static CPGameEditFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        CPGameEditFragment fragment = new CPGameEditFragment();
        args.putString("game_id", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mAdapter.setLoadMoreEnabled(false);
    }

    @Override
    protected void initPresenter() {
        // Missing arguments fall back to an empty id, which leaves hasGameId false, the same as a
        // null or empty argument.
        String gameId = getArguments() != null ? getArguments().getString("game_id") : "";
        hasGameId = !TextUtils.isEmpty(gameId);

        mPresenter = new CPEditPresenter(this);
        mPresenter.setListener(this);
        mPresenter.setGameId(gameId);
    }

    @Override
    public void onClickReset(View view) {
        mPresenter.loadGameList();
    }


    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // hasGameId is passed at registration, so registerItem must run after initPresenter has
        // set it.
        CPEditSimpleItemBinder simpleItemBinder = new CPEditSimpleItemBinder(this, hasGameId);
        CPEditTagItemBinder tagItemBinder = new CPEditTagItemBinder();
        adapter.getTypeBuilder(CPEditItemBean.class)
                .to(simpleItemBinder, tagItemBinder)
                .withClassLinker(new ClassLinker<CPEditItemBean>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<CPEditItemBean, ?>> index(int index, @NonNull CPEditItemBean bean) {
                        // The key is compared ignoring case; an item whose key is "tag" gets the
                        // tag binder, and every other item, including a null key, gets the simple
                        // binder.
                        return "tag".equalsIgnoreCase(bean.getKey()) ? CPEditTagItemBinder.class : CPEditSimpleItemBinder.class;
                    }
                });
    }

    @Override
    public void onSelect(CPGameKVBean bean) {
        // Selecting a game replaces the presenter's id and reloads; hasGameId is not updated, so
        // binders and the remove-button rule keep the state from opening.
        mPresenter.setGameId(bean.getKey());
        mPresenter.initData();
    }

    @Override
    public void onEditResult(boolean success) {
        // With resetOnExit false the page closes; with it true the game list reloads instead.
        // Failed edits do nothing.
        if (success) {
            if (!this.resetOnExit) {
                getActivity().finish();
            } else {
                mPresenter.loadGameList();
            }
        }
    }

    @Override
    public void onRemoveResult(boolean success) {
        if (success) {
            getActivity().finish();
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // The save button is always shown; bindViews must have run first or this throws.
        saveButton.setVisibility(View.VISIBLE);

        // The remove button is hidden only when saving is enabled and no game was given at launch.
        if (enabled && !hasGameId) {
            removeButton.setVisibility(View.GONE);
        } else {
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the flag before submitting, since the presenter's callback reads it in onEditResult.
     */
    public void saveAndExit() {
        this.resetOnExit = false;
        mPresenter.submitEdit();
    }

    public void saveAndReload() {
        this.resetOnExit = true;
        mPresenter.submitEdit();
    }

    public void bindViews(View saveButton, View removeButton) {
        this.saveButton = saveButton;
        this.removeButton = removeButton;
    }

    /**
     * The id is passed to the presenter's removeGame as it stands.
     */
    public void removeGame(String gameId) {
        mPresenter.removeGame(gameId);
    }
}
