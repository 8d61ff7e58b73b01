/*
 * Renders one user card (avatar, game icon, masked or real nickname, age with gender icon, address
 * and optional tag) and flips it around its Y axis with a single reused ObjectAnimator. A tap is
 * only reported through OnCardOpenListener, and the caller then drives the card. open() spins it
 * repeatedly until finishOpenCard stops the loop and sets the mask. reveal() turns it from back to
 * front and hides the mask halfway through. hide() turns it the other way, shows the mask halfway
 * through and drops the bound bean. The mask view marks the card's closed state, and isMaskVisible
 * reads it back.
 */
package com.veltavio.zenraren.cp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.common.ui.GenderIconHelper;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPHomeItemBean;

/**
 * 陪玩首页用户卡片
 */
public class CPUserCardView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "CPUserCardView";

    private ImageView maskView;
    private BaseDraweeView avatarView;
    private BaseDraweeView gameIconView;
    private TextView nicknameView;
    private TextView ageView;
    private TextView addressView;
    private TextView tagView;
    private String position;

    private ObjectAnimator flipAnimator;

    private CPHomeItemBean itemBean;

    private OnCardOpenListener openListener;

    private boolean opening;

    public CPUserCardView(@NonNull Context context) {
        this(context, null);
    }

    public CPUserCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CPUserCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The card inflates its own content here, so its views exist only after it has been
        // inflated from XML.
        LayoutInflater.from(getContext()).inflate(R.layout.cp_nav_home_item, this, true);
        setBackgroundResource(R.drawable.cp_nav_home_item_bg);

        initViews();
    }

    private void initViews() {
        avatarView = findViewById(R.id.ivAvatar);
        gameIconView = findViewById(R.id.ivGameIcon);
        tagView = findViewById(R.id.tvTag);
        nicknameView = findViewById(R.id.tvNickname);
        ageView = findViewById(R.id.tvAge);
        addressView = findViewById(R.id.tvAddr);
        maskView = findViewById(R.id.ivMask);

        // Goes through super because this class's own setOnClickListener drops every listener,
        // which keeps taps routed to onClick.
        super.setOnClickListener(this);
    }

    /**
     * A null bean clears itemBean but leaves the views showing the previous data. The mask is
     * shown unless the bean is marked open. A bean that is not real shows a fixed masked nickname,
     * and an age of 25 shows as 25岁.
     */
    public void setData(CPHomeItemBean bean){
        this.itemBean = bean;
        if(this.itemBean!=null){
            maskView.setVisibility(itemBean.isOpen()?INVISIBLE:VISIBLE);
            avatarView.setImageFromUrl(bean.getAvatar());
            gameIconView.setImageFromUrl(bean.getIcon());
            nicknameView.setText(bean.isReal()?bean.getNickname():"*******");
            addressView.setText(bean.getAddressText());
            ageView.setText(bean.getAge()+"岁");
            GenderIconHelper.setGenderIconLeft(ageView,bean.getSexType());
            if(!TextUtils.isEmpty(bean.getTag())){
                tagView.setText(bean.getTag());
                tagView.setVisibility(VISIBLE);
            } else {
                tagView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever size the parent asks for, the card fixes itself at 168 by 210 dp by writing
        // into the params it is given. Null is passed on unchanged.
        if(params!=null){
            params.width = DisplayUtils.dp2px(getContext(),168.0F);
            params.height = DisplayUtils.dp2px(getContext(),210.0F);
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Left empty, so any listener set from outside is dropped and clicks always reach onClick and
     * the open listener.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // 已接管
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the tap. Any flip is started by the listener calling open, reveal or hide.
        VdsAgent.onClick(this, v);
        if(openListener!=null){
            openListener.onCardOpen(this);
        }
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public CPHomeItemBean getCpHomeItemBean() {
        return itemBean;
    }

    /**
     * Runs a rotationY flip from a to b over 400 ms. repeat becomes the opening flag,
     * which makes the flip repeat until finishOpenCard clears it.
     */
    private void startCardAnim(final boolean repeat, float a, float b) {
        Log.i(TAG, "startCardAnim: " + repeat);
        // A running flip is stopped first. Clearing opening before cancel matters because cancel
        // ends the animation, and its end listener would otherwise post another start.
        if (flipAnimator != null && flipAnimator.isStarted()) {
            flipAnimator.removeAllUpdateListeners();
            opening = false;
            flipAnimator.cancel();
        }

        // The animator is created once per card and reused, and each call only changes its values.
        // Its end listener keeps restarting it for as long as opening is true.
        if (flipAnimator == null) {
            flipAnimator = ObjectAnimator.ofFloat(CPUserCardView.this, View.ROTATION_Y, a, b)
                    .setDuration(400);
            flipAnimator.setInterpolator(new LinearInterpolator());
            flipAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (flipAnimator != null && opening) {
                        // The restart is posted rather than called inside onAnimationEnd, so it
                        // runs after the animator has finished ending.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (flipAnimator != null)
                                    flipAnimator.start();
                            }
                        });
                    }
                }
            });
        }
        // Puts the card at the start angle before the animator begins moving it.
        setRotationY(a);
        flipAnimator.setFloatValues(a, b);
        flipAnimator.start();
        // Set after start(); the end listener of the flip just cancelled saw the flag cleared
        // above, so it posts no restart.
        opening = repeat;
    }

    /**
     * 卡片翻转打开
     */
    public void open() {
        // Turns the card a full 360 degrees every 400 ms, over and over, until finishOpenCard
        // clears opening. The current turn then completes and no new one is posted.
        startCardAnim(true, 0.f, 360.f);
    }

    /**
     * 从背面翻转正面时
     */
    public void reveal(){
        // Runs from -180 to 0, linearly over 400 ms, so the value passes -90 after about 200 ms
        // while the card is edge-on. At that point the bean is marked open and the mask is hidden.
        startCardAnim(false, -180, 0);
        // Added after the start, so if another flip interrupts this one before -90, startCardAnim
        // removes this listener and the mask stays as it was.
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private float animatedValue;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                if(animatedValue>=-90){
                    if(itemBean!=null){
                        itemBean.setIsOpen(true);
                    }
                    maskView.setVisibility(INVISIBLE);
                    // Removing itself makes this step run only once per reveal.
                    flipAnimator.removeUpdateListener(this);
                }
            }
        });
    }

    /**
     * 卡片翻转关闭，这里是从正面翻转到背面
     */
    public void hide(){
        // Runs from 180 to 0, and the value falls through 90 at the halfway point, which is where
        // the mask is shown.
        startCardAnim(false, 180, 0);
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private float animatedValue;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                if(animatedValue<=90){
                    maskView.setVisibility(VISIBLE);
                    flipAnimator.removeUpdateListener(this);
                }
            }
        });
        // The bean is dropped at once, not when the flip ends, so getCpHomeItemBean returns null
        // right after hide.
        itemBean = null;
    }

    public void showMask(){
        maskView.setVisibility(VISIBLE);
    }

    public void finishOpenCard(boolean flip) {
        Log.i(TAG, "finishOpenCard: ");
        // With flip true the card is left uncovered, and with false the mask covers it. Clearing
        // opening ends the repeat loop after the current turn.
        maskView.setVisibility(flip?INVISIBLE:VISIBLE);
        opening = false;
    }

    public boolean isMaskVisible(){
        // Both INVISIBLE and GONE count as not masked.
        return maskView.getVisibility()==VISIBLE;
    }

    public void setOnCPUserCardOpenListener(OnCardOpenListener listener){
        this.openListener = listener;
    }

    public interface OnCardOpenListener{

        void onCardOpen(CPUserCardView cardView);

    }
}
