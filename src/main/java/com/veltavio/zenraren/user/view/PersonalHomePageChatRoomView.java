/*
 * Card on a personal home page that shows a user's chat room. It shows the room title, an online
 * count or a not-started label, up to three online avatars, and a status label. setData fills it
 * from PersonLiveInfo, stores the target user id, and writes the status code into relMore's tag.
 * onClick is attached to the whole card and reads that tag back to choose between a toast and
 * opening the room. Status strings are compared as text against "1", "2", "4" and "-1".
 */
package com.veltavio.zenraren.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.PersonLiveInfo;
import com.veltavio.zenraren.user.bean.PersonalChatRoomInfo;

import java.util.List;

@Instrumented
public class PersonalHomePageChatRoomView extends LinearLayout implements View.OnClickListener{

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMoreTitle)
    TextView tvMoreTitle;
    @BindView(R.id.relMore)
    RelativeLayout relMore;
    @BindView(R.id.imgChatRoom)
    ImageView imgChatRoom;
    @BindView(R.id.tvChatRoomTitle)
    TextView tvChatRoomTitle;
    @BindView(R.id.tvOnlineCount)
    TextView tvOnlineCount;
    @BindView(R.id.linOnlineUser)
    LinearLayout linOnlineUser;

    /**
     * Stays null until setData receives chat room info. onClick returns early while it is null.
     */
    private String targetUserId;


    public PersonalHomePageChatRoomView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalHomePageChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalHomePageChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_home_page_item_chat_room, this, true);
        // The inflated root is this view, so bind fills this instance's fields.
        ButterKnife.bind(view);

        tvTitle.setText("Ta聊天室");
        // The whole card takes the tap, not only relMore.
        setOnClickListener(this);
    }

    /**
     * Nothing changes unless chat_room_info is present. Without it targetUserId stays unset, and a
     * tap is then ignored.
     */
    public void setData(String userId , PersonLiveInfo liveInfo) {
        if (liveInfo != null && liveInfo.getChat_room_info() != null) {
            this.targetUserId = userId;
            setVisibility(VISIBLE);

            PersonalChatRoomInfo chatRoomInfo = liveInfo.getChat_room_info();

            tvChatRoomTitle.setText(chatRoomInfo.getTitle());
            if ("1".equals(chatRoomInfo.getChat_status())) {
                // With status "1" the count gets a suffix, e.g. 12 online gives "12人在聊天". Any
                // other status, null included, shows a fixed label.
                tvOnlineCount.setText(chatRoomInfo.getOnlines() + "人在聊天");
            } else {
                tvOnlineCount.setText("未开聊");
            }
            List<PersonalChatRoomInfo.OnlineAccountBean> onlineAccountList = chatRoomInfo.getOnline_account();
            // A null or empty list leaves the previous avatar row as it was.
            if (onlineAccountList != null && onlineAccountList.size() > 0) {
                linOnlineUser.removeAllViews();
                for (int i = 0; i < onlineAccountList.size(); i++) {
                    View userView = LayoutInflater.from(getContext()).inflate(R.layout.personal_online_user_view, linOnlineUser, false);
                    AvatarDraweeView userImg = userView.findViewById(R.id.imgAvatar);

                    if (i == 0) {
                        // The first avatar drops its left margin so the row starts with no leading
                        // space.
                        LinearLayout.LayoutParams layoutParams = (LayoutParams) userView.getLayoutParams();
                        layoutParams.leftMargin = 0;
                    }

                    userImg.setImageFromUrl(onlineAccountList.get(i).getAvatar());
                    linOnlineUser.addView(userView);

                    // show at most three avatars
                    if (i == 2) {
                        break;
                    }
                }
                // After the avatars, one more item from the same layout is appended with its
                // avatar hidden. Example: five online accounts give three avatars plus this item,
                // four children in all.
                View userView = LayoutInflater.from(getContext()).inflate(R.layout.personal_online_user_view, linOnlineUser, false);
                AvatarDraweeView userImg = userView.findViewById(R.id.imgAvatar);
                userImg.setVisibility(GONE);
                linOnlineUser.addView(userView);
            }


            // An empty or null status leaves the tag and label from any earlier setData in place.
            if (!StringUtils.isEmpty(chatRoomInfo.getChat_status())){
                relMore.setTag(chatRoomInfo.getChat_status());

                switch (chatRoomInfo.getChat_status()) {
                    case "1":
                        tvMoreTitle.setText("聊天中");
                        tvMoreTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uesr_ic_personal_online, 0, 0, 0);
                        break;
                    case "2":
                    case "4":
                        //结束
                        tvMoreTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Any "结束" in the formatted time is removed and " 结束" is then appended, so
                        // the word appears once, at the end, whatever formatTime returns.
                        String firstString = DateUtils.formatTime(chatRoomInfo.getLast_online_time());
                        firstString = firstString.replace("结束", "");
                        tvMoreTitle.setText(firstString + " 结束");
                        break;
                    case "-1":
                        tvMoreTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tvMoreTitle.setText("还未开播");
                        break;
                    // Any other non-empty code is still stored in the tag but leaves the label
                    // unchanged.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (targetUserId == null) {
            return;
        }
        // isSelf compares the stored id with the logged-in user id from AccountHelper.
        boolean isSelf = targetUserId.equals(AccountHelper.getInstance().getUserId());

        String chatStatus = (String) relMore.getTag();
        // With no stored status, a tap does nothing. Status "2" or "4" on one's own card shows a
        // toast instead of opening the room. Every other case opens the room and passes isSelf
        // along.
        if (!StringUtils.isEmpty(chatStatus)) {
            if (("2".equals(chatStatus) || "4".equals(chatStatus)) && isSelf) {
                ToastUtils.showShort("聊天已结束，请先开启聊天室");
            } else {
                CallRouter.openChatRoom(getContext() , isSelf , targetUserId);
            }
        }
    }
}
