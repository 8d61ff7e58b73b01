package com.veltavio.zenraren.cp.contract;

import com.veltavio.zenraren.cp.bean.CPGameListBean;

/**
 * A user's CP games: the raw list reaches the page before it becomes rows.
 */
public interface GameListContract {

    interface GameListCallback {
        void onGameListLoaded(CPGameListBean gameListBean);
    }
}
