/*
 * Lists a host's mall items on top of BaseHttpListFragment, which makes the request described by
 * getListParams and turns each response into rows through convertToList. setupAdapter builds a
 * header row and a footer row and fills the list with just those two, so they appear before any
 * data arrives. buildItems wraps each response list with the header at the front and the footer at
 * the end. resolveItemType maps header rows to 1, footer rows to 2 and all other rows to 0, and
 * createViewHolder inflates the matching layout for each type. The header text depends on whether
 * the uuid passed to newInstance is the signed-in account's uuid.
 */
package com.veltavio.zenraren.live.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.listactivity.BaseHttpListFragment;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveMallItemBean;
import com.veltavio.zenraren.live.model.LiveMallListBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LiveMallListFragment extends BaseHttpListFragment<LiveMallListBean, LiveMallItemBean> {

    /**
     * Created in setupAdapter with type 1 and inserted by buildItems into every response list.
     * setupAdapter must run before convertToList for it to be non-null.
     */
    private LiveMallItemBean headerItem;
    private LiveMallItemBean footerItem;

    @Override
    protected int getItemType(LiveMallItemBean item, int position) {
        // Delegates to resolveItemType, which is protected and can be overridden.
        return resolveItemType(item, position);
    }

    @Override
    protected List<LiveMallItemBean> convertToList(IResponseInfo info, LiveMallListBean result, boolean isCache) {
        return buildItems(info, result, isCache);
    }

    /** 初始方法 */
    public static LiveMallListFragment newInstance(String uuid) {
        Loger.i("LiveMallListFragment", "newInstance: ");
        Bundle bundle = new Bundle();
        LiveMallListFragment fg = new LiveMallListFragment();
        // Stores whether the viewed host is the current account. TextUtils.equals also treats two
        // nulls as equal, so a null uuid counts as the host when the account uuid is null too.
        bundle.putBoolean("EXTRA_IS_HOST", TextUtils.equals(uuid, AccountHelper.getInstance().getAccountUuid()));
        bundle.putString("EXTRA_UUID",uuid);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public ListPageConfig getListParams() {
        Bundle arguments = getArguments();
        // When there are no arguments, uuid is null and host_uuid is sent as null.
        String uuid = arguments != null
                ? arguments.getString("EXTRA_UUID") : null;
        // Cache-and-network may call convertToList twice, once for cached data and once for
        // network data. buildItems handles each call.
        return new ListPageConfig.ListConfigBuilder()
                .setUrl(ApiUrls4.LIVE_MALL_ITEMS)
                .setRequestMode(RequestMode.REQUEST_CACHE_AND_NET)
                .setLoadMoreEnabled(false)
                .addParam("host_uuid", uuid)
                .build();
    }

    @Override
    public void setupAdapter(Bundle savedInstanceState) {
        super.setupAdapter(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the page falls back to the host's text.
        boolean isHost = bundle != null
                ? bundle.getBoolean("EXTRA_IS_HOST")
                :true;
        headerItem = new LiveMallItemBean();
        headerItem.setItemType(1);
        if(isHost) {
            headerItem.setDescription("你可以从观众送出的趣币礼物中获得趣币收益。\n\n"
                    + "趣币可用于购买特殊道具以回赠给你的忠实观众，这样不仅可以使你和观众之间的联系"
                    + "变得更加紧密，丰富多样的道具玩法还会让直播变得更加有趣。\n\n"
                    + "赠送方式：点击观众头像→赠送道具");
        } else {
            headerItem.setDescription("只有主播才能购买特殊道具，你可以向主播索要。");
        }

        footerItem = new LiveMallItemBean();
        footerItem.setItemType(2);
        footerItem.setDescription("更多特殊道具即将上架，敬请期待");

        // Puts only the header and footer in items and redraws, so the page shows both texts
        // before the first response.
        items = new ArrayList<>();
        items.add(headerItem);
        items.add(footerItem);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int type) {
        BasePtrViewHolder vh = null;
        // The types match resolveItemType: 0 is a normal item, 1 the header and 2 the footer. Any
        // other type yields a null holder.
        switch (type) {
            case 0:
                vh =  new LiveMallItemViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.live_mall_item_list, parent, false));
                break;
            case 1:
                vh =  new LiveMallHeaderViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.live_mall_header_list, parent, false));
                break;
            case 2:
                vh =  new LiveMallFooterViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.live_mall_footer_list, parent, false));
                break;
            default:
                vh = null;
                break;
        }

        return vh;
    }

    protected int resolveItemType(LiveMallItemBean item, int position) {
        // The header check comes first, so an item that reports both header and footer gets type
        // 1.
        return item.isHeader()
                ? 1
                : (item.isFooter()
                ? 2
                : 0);
    }

    protected List<LiveMallItemBean> buildItems(IResponseInfo info, LiveMallListBean result, boolean isCache) {
        // The response list is changed in place and then returned. Example: a list of [A, B] comes
        // back as [header, A, B, footer]. A null result, or one with a null list, returns the
        // current items, which after setupAdapter are just the header and the footer.
        if(result != null && result.getList() != null) {
            result.getList().add(0, headerItem);
            result.getList().add(footerItem);
            return result.getList();
        } else {
            return items;
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Uses transparent dividers as 15dp gaps between rows rather than visible lines.
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.transparent)
                .size(DensityUtils.dp2px(getContext(), 15.0F))
                .build();
    }

    private static class LiveMallItemViewHolder extends BasePtrViewHolder<LiveMallItemBean> {

        private BaseDraweeView iconView;
        private TextView nameView;
        private TextView priceView;
        private TextView salePriceView;
        private TextView descView;
        private TextView markView;
        private TextView maxView;

        public LiveMallItemViewHolder(View itemView) {
            super(itemView);
            iconView = (BaseDraweeView) itemView.findViewById(R.id.live_mall_item_icon_iv);
            nameView = (TextView) itemView.findViewById(R.id.live_mall_item_name_tv);
            priceView = (TextView) itemView.findViewById(R.id.live_mall_item_price_tv);
            // Strikes through the original price. The OR keeps any paint flags already set.
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            salePriceView = (TextView) itemView.findViewById(R.id.live_mall_item_sale_price_tv);
            descView = (TextView) itemView.findViewById(R.id.live_mall_item_desc_tv);
            markView = (TextView) itemView.findViewById(R.id.live_mall_item_mark_tv);
            maxView = (TextView) itemView.findViewById(R.id.live_mall_item_max_tv);
        }

        @Override
        public void bindData(LiveMallItemBean item, int position) {
            iconView.setImageFromUrl(item.getIcon());
            nameView.setText(item.getName());
            descView.setText(item.getDescription());
            //T币(原价)
            priceView.setText(item.getOrigTqcoin());
            //T币(现价)
            salePriceView.setText(item.getCurTqcoin());
            //折扣
            if (!StringUtils.isEmpty(item.getDiscount())) {
                // The discount is inserted into the mark text. The struck original price and the
                // mark show only when a discount is present.
                markView.setText(String.format("限时%s折", item.getDiscount()));
                markView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space these views take, so rows with and
                // without a discount keep the same layout.
                priceView.setVisibility(View.INVISIBLE);
                markView.setVisibility(View.INVISIBLE);
            }
            //购买条件
            if (item.getCondition() >= 0 && !StringUtils.isEmpty(item.getConditionText())) {
                // The condition text is used as the format pattern with the condition as its
                // argument. It shows whenever condition is 0 or more and the text is non-empty, so
                // a condition of 0 is shown too.
                maxView.setText(String.format(item.getConditionText(), item.getCondition()));
                maxView.setVisibility(View.VISIBLE);
            } else {
                maxView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onItemClick(View itemView, int realPosition) {

        }
    }

    private static class LiveMallHeaderViewHolder extends BasePtrViewHolder<LiveMallItemBean> {

        private TextView descView;

        public LiveMallHeaderViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.live_mall_header_desc_tv);
        }

        @Override
        public void bindData(LiveMallItemBean item, int position) {
            // The header row shows only the description chosen in setupAdapter.
            descView.setText(item.getDescription());
        }

        @Override
        public void onItemClick(View itemView, int realPosition) {

        }
    }

    private static class LiveMallFooterViewHolder extends BasePtrViewHolder<LiveMallItemBean> {

        private TextView descView;

        public LiveMallFooterViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.live_mall_footer_desc_tv);
        }

        @Override
        public void bindData(LiveMallItemBean item, int position) {
            descView.setText(item.getDescription());

        }

        @Override
        public void onItemClick(View itemView, int realPosition) {

        }
    }
}
