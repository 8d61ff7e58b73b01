/*
 * Shows an auto-scrolling pager inside the live screen, filled with ten identical text items.
 * initView binds the pager and then sets it up, and the adapter must receive items before
 * auto-scroll starts. The adapter keeps removed page views in a queue and reuses them before
 * inflating new ones.
 */
package com.veltavio.zenraren.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.library.widget.AutoLoopViewPager;

import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.live.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LiveGiftGateFragment extends BaseFragment{
    private AutoLoopViewPager giftPager;
    private GiftGateAdapter adapter;

    private void bindViews(View rootView) {
        giftPager = (AutoLoopViewPager) rootView.findViewById(R.id.viewpager_live_gift_gate);
    }
    /**
     * Pages advance every 4000 ms and stop when touched; auto-scroll starts only after setItems
     * has populated the adapter.
     */
    private void setupPager(Bundle savedInstanceState) {
        adapter = new GiftGateAdapter(getActivity());
        giftPager.setAdapter(adapter);
        giftPager.setStopScrollWhenTouch(true);
        giftPager.setInterval(4000);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            list.add("hello world");
        }
        adapter.setItems(list);
        giftPager.startAutoScroll();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_gift_gate;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        bindViews(rootView);
        setupPager(savedInstanceState);
    }

    @Override
    protected void onRetry(View emptyView) {

    }

    private class GiftGateAdapter extends PagerAdapter {
        private List<String> items;
        private Context context;
        /**
         * Pool of page views: destroyItem adds to the end and instantiateItem takes from the
         * front.
         */
        private LinkedList<View> recycledViews = new LinkedList<View>();

        public GiftGateAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<String> items){
            this.items = items;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // With no items set, the pager has zero pages.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
            if (object != null) {
                recycledViews.addLast((View)object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GiftGateItemHolder holder;
            View item;
            // An empty pool means inflating a new page and storing its holder in the view's tag; a
            // pooled view already carries its holder.
            if(recycledViews.size() == 0) {
                item = LayoutInflater.from(context).inflate(R.layout.item_live_gift_gate_viewpager, container, false);
                Log.i("instantiateItem", "instantiateItem: ");
                holder = new GiftGateItemHolder();
                holder.nameText =(TextView) item.findViewById(R.id.tv_live_gift_gate_name);
                item.setTag(holder);
            } else {
                item = recycledViews.removeFirst();
                holder = item != null ? (GiftGateItemHolder)item.getTag() : null;
            }
            // The label is built from the page position, so the item strings themselves are never
            // displayed.
            holder.nameText.setText("hello world :" + position);
            container.addView(item);
            return item;
        }


        private class GiftGateItemHolder {
            TextView nameText;
        }
    }
}
