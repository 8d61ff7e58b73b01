package com.veltavio.zenraren.module.user.contract;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.zenraren.module.user.model.PersonHomePageBean;

/**
 * The home page of an account (video version).
 */
public interface HomePageContract {

    interface HomePageView extends ILoadListView {
        /** A page arrived; the first one carries the header. */
        void showHomePage(PersonHomePageBean pageBean);
    }
}
