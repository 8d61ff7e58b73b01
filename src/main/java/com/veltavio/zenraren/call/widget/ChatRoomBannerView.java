/*
 * Banner carousel for chat-room home banners that turns a list of banner infos into pages built by
 * ChatRoomBannerHolder, with page indicator dots. It loops only when there is more than one page,
 * and it stops auto-turning when detached from the window.
 */
package com.veltavio.zenraren.call.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.ChatRoomHomeBannerInfo;

import java.util.List;

public class ChatRoomBannerView extends ConvenientBanner {

    public ChatRoomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomBannerView(Context context, boolean attachToApplicationContext) {
        super(context, attachToApplicationContext);
    }

    public void setData(List<ChatRoomHomeBannerInfo> bannerInfos) {
        // A null list leaves the current pages untouched.
        if(null != bannerInfos){
            this.setPages(new CBViewHolderCreator<ChatRoomBannerHolder>() {
                @Override
                public ChatRoomBannerHolder createHolder() {
                    return new ChatRoomBannerHolder();
                }
            }, bannerInfos).setPageIndicator(new int[]{R.drawable.common_ic_page_indicator_n, R.drawable.common_ic_page_indicator_focused_n});
            // With one banner, looping is turned off, so a single page cannot be swiped round onto
            // itself. With two or more, it loops.
            if(bannerInfos.size() > 1){
                setCanLoop(true);
            }
            else{
                setCanLoop(false);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the automatic page turning so it does not keep running while the view is off
        // screen.
        stopTurning();
    }

}
