/*
 * Shows family members in a load-more RecyclerView, each row with a nickname, an avatar and a
 * spending amount; the first row shows a start text instead of the family layout. The adapter
 * registers itself as its own click and long-click listener. A tap opens LiveManagerDialog for the
 * tapped member's account, passing the host id given at construction; long presses do nothing.
 * Rows come from the list returned by getMembers, which callers fill directly.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveFamilyListBean;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LiveFamilyAdapter extends BaseLoadMoreRecyclerAdapter2 implements BaseLoadMoreRecyclerAdapter2.OnItemClickListener, BaseLoadMoreRecyclerAdapter2.OnItemLongClickListener {
    private Context context;
    private List<LiveFamilyListBean.LiveFamilyItemBean> members;
    private String hostId;

    public LiveFamilyAdapter(OnLoadMoreListener loadMoreListener, Context context, String hostId) {
        super(loadMoreListener);
        this.context = context;
        this.hostId = hostId;
        // Starts empty, so getMembers never returns null before the first page arrives.
        members = new ArrayList<>();
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View member_view = LayoutInflater.from(context).inflate(R.layout.item_family_person, parent, false);
        return new FamilyViewHolder(member_view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveFamilyListBean.LiveFamilyItemBean bean = members.get(position);
        FamilyViewHolder familyViewHolder = (FamilyViewHolder) holder;
        // Both views are set on every bind because holders are recycled; otherwise a holder first
        // used at position 0 would keep its start text at later positions.
        if (position == 0) {
            familyViewHolder.familyLayout.setVisibility(View.GONE);
            familyViewHolder.familyStartText.setVisibility(View.VISIBLE);
        } else {
            familyViewHolder.familyLayout.setVisibility(View.VISIBLE);
            familyViewHolder.familyStartText.setVisibility(View.GONE);
        }
        familyViewHolder.nameText.setText(bean.getNickname());
        // Outlay must be a decimal integer string, otherwise parseInt throws. When it is empty the
        // price text is cleared.
        if (!StringUtils.isEmpty(bean.getOutlay())) {
            int outlay = Integer.parseInt(bean.getOutlay());
            // Values of 10000 and up are shortened by formatOutlay, so 12345 becomes "1.2w".
            // Smaller values show the original string, e.g. "9999".
            if (outlay >= 10000) {
                familyViewHolder.priceText.setText(formatOutlay(outlay));
            } else {
                familyViewHolder.priceText.setText(bean.getOutlay());
            }
        } else {
            familyViewHolder.priceText.setText("");
        }

        familyViewHolder.avatarView.setImageFromUrl(bean.getAvatar());
    }

    @Override
    public int getDataCount() {
        return CollectionUtils.isEmpty(members) ? 0 : members.size();
    }

    /**
     * Returns the adapter's own list, so added or removed members appear only after the caller
     * notifies the adapter.
     */
    public List<LiveFamilyListBean.LiveFamilyItemBean> getMembers() {
        return members;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes members directly, so the clicked row and the list must still agree.
        LiveFamilyListBean.LiveFamilyItemBean bean = getMembers().get(position);
        Loger.d("adapter hostid =" + hostId);
        LiveManagerDialog.show(context, hostId, bean.getAccountUuid());
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    class FamilyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView priceText;
        private AvatarDraweeView avatarView;
        private LinearLayout familyLayout;
        private TextView familyStartText;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_family_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_price);
            avatarView = (AvatarDraweeView) itemView.findViewById(R.id.ad_item_icon);
            familyLayout = (LinearLayout) itemView.findViewById(R.id.ll_family);
            familyStartText = (TextView) itemView.findViewById(R.id.tv_family_start);
        }
    }

    /**
     * 获得格式化后的开销
     */
    private String formatOutlay(int outlay) {
        // Divides in float, rounds to one decimal half up and appends "w". Example: 12345 / 10000
        // = 1.2345, which rounds to 1.2 and gives "1.2w". 100000 gives 10.0, printed as "10.0w"
        // because the double keeps its trailing zero.
        return new BigDecimal((float) outlay / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "w";
    }

}
