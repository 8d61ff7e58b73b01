/*
 * Makes the load-more footer and any header position span footerSpan columns in a
 * GridLayoutManager, while every other item takes one span.
 */
package com.veltavio.zenraren.common.widget.ptrrecyclerview;

import android.support.v7.widget.GridLayoutManager;

public class FooterSpanSizeLookup extends GridLayoutManager. SpanSizeLookup {
    private BaseLoadMoreRecyclerAdapter adapter;
    private int footerSpan;

    public FooterSpanSizeLookup(BaseLoadMoreRecyclerAdapter adapter, int footerSpan) {
            this.adapter = adapter;
            this.footerSpan = footerSpan;
        }

    @Override
    public int getSpanSize(int position) {
            // With footerSpan 3 and 10 data rows plus a footer, position 10 gets 3 and positions 0
            // to 9 get 1.
            return adapter.isLoadMorePosition(position) ||adapter.isHeaderPosition(position) ? footerSpan: 1;
        }
    }
