/*
 * Declares the page view that video list presenters call after loading, evicting or updating list
 * items.
 */
package com.veltavio.zenraren.video.contract;

import com.veltavio.base.mvp.interf.ILoadListView;

public class PageContract {
    public interface PageView extends ILoadListView {
        void onPageLoaded(int position);

        void onPageFailed(int lastIndex);

        void onPageEmpty();
    }
}
