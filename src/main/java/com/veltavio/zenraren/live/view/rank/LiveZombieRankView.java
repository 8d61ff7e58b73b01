/*
 * Runs a live-room rank panel as a small game. A zombie slides left across the panel as its move
 * time runs out, while pea shots fly right toward it on a repeating handler loop. setData drives
 * everything: each bean update sets the labels and countdowns, shows the zombie, starts or stops
 * the shots and moves the zombie, then compares the new bean with lastBean to choose a death or
 * mind-eating animation. Shot views are shared between bombCache and activeBombs, and each keeps
 * its own animator in its view tag. The view's Handler holds the shot loop and the banner timers,
 * and resetView clears them when the panel is hidden or released.
 */
package com.veltavio.zenraren.live.view.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.iwgang.countdownview.CustomCountDownTimer;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.EventZombieRankBean;
import com.veltavio.zenraren.live.view.CountdownViewForLive;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

@Instrumented
public class LiveZombieRankView extends LiveRankBaseLayout<EventZombieRankBean> {

    /**
     * Formats a millisecond duration as minutes:seconds. The GMT zone set in bindViews keeps the
     * local offset out of the result, so 75000 ms prints as 01:15.
     */
    private SimpleDateFormat timeFormat;

    private CountdownViewForLive countdownView;
    private TextView levelTv;
    private TextView hpTv;
    private ImageView mind1Iv, mind2Iv, mind3Iv;
    private TextView descTv;

    private FrameLayout beanFl;
    private FrameLayout moveFl;
    private FrameLayout zombieAndBloodFl;
    private FrameLayout zombieFl;
    private ImageView zombieIv;
    private BaseDraweeView iconIv;
    private ProgressBar bloodProgressBar;
    private ImageView hitIv;
    private ImageView countdownEmptyIv;
    private ImageView peaIv;
    private ImageView peaCryIv;
    private TextView pendingTv;

    /**
     * True while attackRunnable is looping on the handler. It stops setData from starting a second
     * loop on every update.
     */
    private boolean attackScheduled;
    /**
     * Fires one shot and then re-posts itself after the bean's attack interval, so it keeps firing
     * until it is removed from the handler.
     */
    private Runnable attackRunnable;
    private LinearInterpolator interpolator;
    /**
     * Built once and reused. Each moveZombie call retargets it from the zombie's current
     * translation.
     */
    private ObjectAnimator moveAnimator;
    private EventZombieRankBean bean;
    /**
     * Leftward distance the zombie should have covered: maxWidth times the elapsed fraction of its
     * move time. The death and mind-eating animations reset it to 0.
     */
    private float moveDistance;
    /**
     * Full travel span of the zombie in pixels, set once in bindViews.
     */
    private float maxWidth;
    /**
     * Counts down the revive wait while no minds remain. Each zero-mind update replaces it with a
     * new timer.
     */
    private CustomCountDownTimer reviveTimer;
    private AnimatorSet dieAnimSet;
    private AnimatorSet hitAnimSet;
    /**
     * Bean from the previous setData call. Transitions such as a level change or an attack ending
     * are found by comparing it with the new bean.
     */
    private EventZombieRankBean lastBean;
    /**
     * Idle shot views ready for reuse. A shot returns here when its animator ends while still
     * holding its listeners.
     */
    private LinkedList<ImageView> bombCache = new LinkedList<>();
    /**
     * Shot views whose animation has been started. resetView walks this list to cancel them.
     */
    private List<ImageView> activeBombs = new ArrayList<>();
    /**
     * Pixel length that every shot travels. It is measured once moveFl has a width and then kept.
     */
    private float bombMaxWidth;
    /**
     * True from the moment the description banner slides in until hideDescRunnable or a full mind
     * count clears it.
     */
    private boolean descShowing;
    private Runnable hideDescRunnable;
    private int mindMaxCount = 3;

    public LiveZombieRankView(Context context) {
        this(context, null);
    }

    public LiveZombieRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveZombieRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the layout and then binds its children; bindViews needs the layout to be in place
     * first.
     */
    @Override
    public void inflateContent() {
        setContentView(R.layout.live_zombie_rank_view);
        bindViews();
    }

    /**
     * Looks up every child view and puts the panel in its starting state: a full blood bar, a
     * hidden and transparent zombie, a transparent hit flash and crying pea, and a hidden
     * description.
     */
    private void bindViews() {
        countdownView = (CountdownViewForLive) findViewById(R.id.live_zombie_rank_countdownview);
        levelTv = (TextView) findViewById(R.id.live_zombie_rank_level_tv);
        hpTv = (TextView) findViewById(R.id.live_zombie_rank_hp_tv);
        mind1Iv = (ImageView) findViewById(R.id.live_zombie_rank_mind_1_iv);
        mind2Iv = (ImageView) findViewById(R.id.live_zombie_rank_mind_2_iv);
        mind3Iv = (ImageView) findViewById(R.id.live_zombie_rank_mind_3_iv);
        descTv = (TextView) findViewById(R.id.live_zombie_rank_desc_tv);
        beanFl = (FrameLayout) findViewById(R.id.live_zombie_rank_bean_fl);
        zombieAndBloodFl = (FrameLayout) findViewById(R.id.live_zombie_rank_zombie_and_blood_fl);
        zombieFl = (FrameLayout) findViewById(R.id.live_zombie_rank_zombie_fl);
        zombieIv = (ImageView) findViewById(R.id.live_zombie_rank_zombie_iv);
        hitIv = (ImageView) findViewById(R.id.live_zombie_rank_hit_iv);
        bloodProgressBar = (ProgressBar) findViewById(R.id.live_zombie_rank_blood_progressbar);
        peaIv = (ImageView) findViewById(R.id.live_zombie_rank_pea_iv);
        peaCryIv = (ImageView) findViewById(R.id.live_zombie_rank_pea_cry_iv);
        iconIv = (BaseDraweeView) findViewById(R.id.live_zombie_rank_icon_iv);
        // A transparent placeholder, so the icon area shows nothing while its image is loading.
        iconIv.getHierarchy().setPlaceholderImage(R.color.transparent);
        countdownEmptyIv = findViewById(R.id.live_zombie_rank_countdown_empty_iv);
        pendingTv = (TextView) findViewById(R.id.live_zombie_rank_pending_text_tv);
        moveFl = (FrameLayout) findViewById(R.id.live_zombie_rank_move_fl);

        // Clicks on the activity icon reach onClick, which calls openRelaction.
        findViewById(R.id.live_zombie_rank_icon_iv).setOnClickListener(this);

        // Example: a 1080 px screen at density 3 gives 1080 minus about 708, so about 372 px of
        // travel.
        maxWidth = ScreenHelper.getInstance().getScreenWidth() - DensityUtils.dip2px(getContext(), 236);
        hitIv.setAlpha(0f);

        interpolator = new LinearInterpolator();
        bloodProgressBar.setProgress(100);
        zombieFl.setVisibility(INVISIBLE);
        zombieAndBloodFl.setAlpha(0f);
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        descTv.setVisibility(INVISIBLE);
        peaCryIv.setAlpha(0f);
        peaIv.setAlpha(1f);

        // The end callback is empty, so reaching zero here changes nothing. The next bean decides
        // what happens.
        countdownView.setOnCountdownEndListener(new CountdownViewForLive.CountdownEndListener() {
            @Override
            public void onEnd(CountdownViewForLive cv) {
            }
        });
    }

    /**
     * Applies one data update. It runs on every push, reads lastBean for transitions and replaces
     * lastBean at the end.
     */
    @Override
    public void setData(EventZombieRankBean rankBean) {
        super.setData(rankBean);

        bean = rankBean;
        // A null bean still goes to super.setData, but every view update is skipped and lastBean
        // stays as it was.
        if (bean == null) return;

        levelTv.setText(String.format("僵尸等级:%s", rankBean.getZombieLevel()));
        hpTv.setText(String.format("僵尸HP:%s", rankBean.getZombieLeftHp()));

        // Attack phase: shows the countdown and the HP label and hides the waiting text.
        if (bean.isAttacking()) {
            // Sets the blood bar to the percent of HP left; the zero check avoids a division by
            // zero. Example: 30 HP left of 120 gives 100*30/120 = 25.
            if (bean.getZombieAllHp() > 0) {
                animateProgress(bloodProgressBar, (int) (100 * bean.getZombieLeftHp() / bean.getZombieAllHp()));
            }
            countdownView.setVisibility(VISIBLE);
            countdownEmptyIv.setVisibility(INVISIBLE);
            hpTv.setVisibility(VISIBLE);
            pendingTv.setVisibility(GONE);
            // Move time is in seconds, and the countdown takes milliseconds. A positive value
            // brings in the zombie unless its HP is already 0, and resets the pea to its normal
            // face. Exactly 0 shows a zero countdown. A negative value leaves the countdown as it
            // was.
            if (bean.getZombieMoveLeftTime() > 0) {
                if (this.bean.getZombieLeftHp() != 0) {
                    showZombie();
                }
                peaCryIv.setAlpha(0f);
                peaIv.setAlpha(1f);
                countdownView.start(bean.getZombieMoveLeftTime() * 1000);
            } else if (bean.getZombieMoveLeftTime() == 0) {
                countdownView.showZero();
            }
        } else {
            // Waiting phase: hides the countdown and HP and shows the status text instead.
            countdownView.setVisibility(INVISIBLE);
            countdownEmptyIv.setVisibility(VISIBLE);
            hpTv.setVisibility(GONE);
            pendingTv.setVisibility(VISIBLE);
            // Pending takes priority over the revive wait. With no minds left, reviveTimer
            // rewrites the text every second and the pea switches to its crying face.
            if (bean.isPending()) {
                pendingTv.setText("• 僵尸正在赶来 •");
            } else if (this.bean.getMindCount() == 0) {
                // Example: a revive time of 90 seconds becomes 90000 ms and prints as 01:30.
                pendingTv.setText(String.format("• 等待复活 %s •", timeFormat.format(new Date(bean.getMindReviveDownTime() * 1000))));
                // Stops the earlier timer so it no longer writes to the text once the new one
                // starts.
                if (reviveTimer != null) {
                    reviveTimer.stop();
                    reviveTimer = null;
                }

                reviveTimer = new CustomCountDownTimer(bean.getMindReviveDownTime() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        pendingTv.setText(String.format("• 等待复活 %s •", timeFormat.format(new Date(millisUntilFinished))));
                    }

                    @Override
                    public void onFinish() {
                        pendingTv.setText("• 僵尸正在赶来 •");
                    }
                };
                reviveTimer.start();

                peaCryIv.setAlpha(1f);
                peaIv.setAlpha(0f);
            }

            // Any minds left cancel the revive countdown, even when this update is pending.
            if (this.bean.getMindCount() > 0) {
                if (reviveTimer != null) {
                    reviveTimer.stop();
                    reviveTimer = null;
                }
                pendingTv.setText("• 僵尸正在赶来 •");
            }

            // A rise in mind count since the last update restores the normal pea. On the first
            // update, zero minds shows the crying pea at once.
            if (lastBean != null && this.bean.getMindCount() > lastBean.getMindCount()) {
                peaCryIv.setAlpha(0f);
                peaIv.setAlpha(1f);
            } else if (lastBean == null && this.bean.getMindCount() == 0) {
                peaCryIv.setAlpha(1f);
                peaIv.setAlpha(0f);
            }

        }
        // The icon, the mind lamps and the banner are updated in both phases.
        setSceneryImage(iconIv, bean.getActivityIcon());
        setMindStatus(this.bean);
        showDescText();

        // Shots only fire while the zombie has HP. A positive interval starts the loop once; a
        // zero or negative interval stops it.
        if (bean.getZombieLeftHp() > 0) {
            if (this.bean.getPeaAttackInterval() > 0) {
                if (!attackScheduled) {
                    attackScheduled = true;
                    if (attackRunnable == null) {
                        attackRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Reads the bean field on each run, so the interval and the shot
                                // time follow the latest update.
                                createBomb(bean);
                                getHandler().postDelayed(attackRunnable, (long) (bean.getPeaAttackInterval() * 1000));
                            }
                        };
                    }
                    // Removing first keeps a single copy of the loop queued. post fires the first
                    // shot at once instead of after a full interval.
                    getHandler().removeCallbacks(attackRunnable);
                    getHandler().post(attackRunnable);
                }
            } else {
                stopAttack();
            }
            // Moves the zombie only while it has HP; moveZombie does nothing while the zombie is
            // not visible.
            moveZombie();
        } else {
            stopAttack();
        }


        // Picks the zombie image by level tier: 5 and below, 6 to 10, and 11 and above. In the
        // update where the level changes, the image is left as it is while playDieAnimation may
        // run, and the next update sets the new tier.
        if (lastBean != null && lastBean.getZombieLevel() != bean.getZombieLevel()) {
        } else if (this.bean.getZombieLevel() >= 11) {
            zombieIv.setImageResource(R.drawable.live_zombie_rank_zombie_3_ic);
        } else if (this.bean.getZombieLevel() >= 6) {
            zombieIv.setImageResource(R.drawable.live_zombie_rank_zombie_2_ic);
        } else {
            zombieIv.setImageResource(R.drawable.live_zombie_rank_zombie_1_ic);
        }

        // Same level with the attack just ended in a pending or mind-over state means the zombie
        // reached the pea, so the eat animation plays. A higher level than before plays the death
        // animation.
        if (lastBean != null && lastBean.getZombieLevel() == this.bean.getZombieLevel() && lastBean.isAttacking() && (this.bean.isPending() || this.bean.isMindOver())) {
            playEatMindAnimation(this.bean);
        } else if (lastBean != null && this.bean.getZombieLevel() > lastBean.getZombieLevel()) {
            playDieAnimation();
        }

        // This must stay last, because every comparison above needs the previous bean.
        lastBean = this.bean;
    }

    /**
     * Acts only when a loop is scheduled. Shots already in flight keep moving.
     */
    private void stopAttack() {
        if (attackScheduled) {
            attackScheduled = false;
            getHandler().removeCallbacks(attackRunnable);
        }
    }

    /**
     * Launches one pea shot using a pooled view. If the distances are not known yet, the view goes
     * straight back to the pool.
     */
    private void createBomb(final EventZombieRankBean bean) {
        FrameLayout.LayoutParams params;
        final ImageView bombView;
        // Reuses a pooled view when there is one. New views start hidden at a 46dp left margin
        // inside beanFl.
        if (bombCache.size() == 0) {
            Loger.i("LiveZombieRankView", "createBomb: new imageview");
            bombView = new ImageView(getContext());
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(getContext(), 46);
            bombView.setImageResource(R.drawable.live_zombie_rank_bean_ic);
            bombView.setVisibility(INVISIBLE);
            beanFl.addView(bombView, params);
        } else {
            Loger.i("LiveZombieRankView", "createBomb: remove cache.");
            bombView = bombCache.removeFirst();
            params = (FrameLayout.LayoutParams) bombView.getLayoutParams();
        }

        // Gap between the shot's start and the zombie's current left edge. A value of zero or less
        // means no shot is fired.
        float attackDistance = zombieAndBloodFl.getX() - params.leftMargin;
        // Computed once: the width of moveFl less the zombie's right margin and the shot's left
        // margin.
        if (bombMaxWidth <= 0 && moveFl.getWidth() > 0) {
            bombMaxWidth = moveFl.getWidth() - ((FrameLayout.LayoutParams) zombieAndBloodFl.getLayoutParams()).rightMargin - params.leftMargin;
        }

        if (attackDistance > 0 && bombMaxWidth > 0) {
            float startP = attackDistance / bombMaxWidth;

            // Converts the bean's shot time from seconds to milliseconds; for example, 1.5 gives
            // 1500 ms.
            final long duration = (long) ((1f * bean.getPeaAttackTime()) * 1000);
            // The animator lives in the view tag, so a pooled view gets its listeners only once
            // and is simply restarted later.
            ObjectAnimator anim = (ObjectAnimator) bombView.getTag();
            if (anim == null) {
                anim = ObjectAnimator.ofFloat(bombView, View.TRANSLATION_X, new float[]{0, bombMaxWidth}).setDuration(duration);
                anim.setInterpolator(interpolator);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bombView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bombView.setTranslationX(0);
                        bombView.setVisibility(INVISIBLE);
                        // Only the view's own animator returns it to the pool. A cancel after a
                        // hit also ends here, so a shot that hit is pooled again.
                        if (animation == bombView.getTag()) {
                            Loger.i("LiveZombieRankView", "createBomb: add cache.");
                            bombCache.add(bombView);
                            activeBombs.remove(bombView);
                        }
                    }
                });
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    float animatedValue;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animatedValue = (float) animation.getAnimatedValue();
                        // the bomb has reached the zombie: play the hit and stop the bomb
                        if (zombieAndBloodFl.getX() - bombView.getX() < 10) {
                            Log.i("LiveZombieRankView", "createBomb: both of x < 10");
                            // A hit counts only while the animation runs and the zombie is
                            // visible. Otherwise the shot flies on to bombMaxWidth and ends
                            // normally.
                            if (animation.isRunning() && zombieFl.getVisibility() == VISIBLE) {
                                playHitAnimation();
                                animation.cancel();
                            }
                        }
                    }
                });
                bombView.setTag(anim);
            }


            // The duration is set again on each launch because the shot time can change between
            // updates.
            anim.setDuration(duration);
            anim.start();
            // Tracked so resetView can cancel it; a normal end removes it again.
            activeBombs.add(bombView);
        } else {
            bombCache.add(bombView);
        }
    }

    /**
     * Animates the zombie left over 3 seconds to the spot that matches its elapsed move time.
     * Example: maxWidth 372 with 20 s left of 60 gives a percent of 1/3 and a target of -248 px.
     */
    private void moveZombie() {
        if (zombieFl.getVisibility() == VISIBLE) {
            float percent;
            if (bean.getZombieMoveAllTime() != 0) {
                percent = (float) (1.0 * bean.getZombieMoveLeftTime() / bean.getZombieMoveAllTime());
            } else {
                percent = 0;
            }
            // A left time above the total is clamped, so the target never lies right of the start
            // position.
            if (percent > 1) percent = 1;
            moveDistance = maxWidth * (1 - percent);

            Log.i("LiveZombieRankView", "zombieMove: maxWidth:" + maxWidth + " move:" + moveDistance + " " + percent);

            // Skips the move when the zombie is already at or past the target, so moveZombie never
            // moves it back to the right.
            if (-moveDistance >= zombieAndBloodFl.getTranslationX()) {
                return;
            }

            if (moveAnimator == null) {
                moveAnimator = ObjectAnimator.ofFloat(zombieAndBloodFl, View.TRANSLATION_X, new float[]{zombieAndBloodFl.getTranslationX(), -moveDistance}).setDuration(3000);
                moveAnimator.setInterpolator(interpolator);
                moveAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }

            // Cancels a run in flight and restarts from the current position, so a new update does
            // not make the zombie jump.
            if (moveAnimator.isStarted()) {
                moveAnimator.cancel();
            }
            moveAnimator.setFloatValues(zombieAndBloodFl.getTranslationX(), -moveDistance);
            moveAnimator.start();
        }
    }

    /**
     * Shakes the zombie for 300 ms and flashes the hit image. The image fades in over 100 ms and,
     * after a 1 s delay, fades out over 100 ms.
     */
    private void playHitAnimation() {
        hitIv.setAlpha(0f);
        if (hitAnimSet == null) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(zombieFl, View.ROTATION, 0, 20, 0, -20, 0).setDuration(300);
            ObjectAnimator alphaShow = ObjectAnimator.ofFloat(hitIv, View.ALPHA, 0, 1f).setDuration(100);
            ObjectAnimator alphaHide = ObjectAnimator.ofFloat(hitIv, View.ALPHA, 1f, 0f).setDuration(100);
            alphaHide.setStartDelay(1000);
            hitAnimSet = new AnimatorSet();
            hitAnimSet.setInterpolator(interpolator);
            hitAnimSet.playTogether(rotation, alphaShow, alphaHide);
        }
        // A new hit restarts the whole set from the beginning.
        if (hitAnimSet.isStarted()) {
            Loger.i("LiveZombieRankView", "zombieHit: isStarted");
            hitAnimSet.cancel();
        }
        hitAnimSet.start();
    }

    /**
     * Death sequence: the zombie wobbles for 400 ms, then drops 50dp starting at 400 ms, and the
     * zombie-and-blood group fades out starting at 700 ms.
     */
    private void playDieAnimation() {
        if (dieAnimSet == null) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(zombieFl, View.ROTATION, 0, 20, -20, 20, -20).setDuration(400);

            ObjectAnimator downAnim = ObjectAnimator.ofFloat(zombieFl, View.TRANSLATION_Y, new float[]{0, DensityUtils.dip2px(getContext(), 50)}).setDuration(100);
            downAnim.setStartDelay(400);
            ObjectAnimator moveDownAnim = ObjectAnimator.ofFloat(zombieAndBloodFl, View.ALPHA, new float[]{1f, 0f}).setDuration(100);
            moveDownAnim.setStartDelay(700);

            dieAnimSet = new AnimatorSet();
            dieAnimSet.setInterpolator(interpolator);
            dieAnimSet.playTogether(rotation, downAnim, moveDownAnim);
            // Clears the rotation, the drop and the travel and hides the zombie, so the next
            // showZombie starts from a plain pose.
            dieAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    zombieFl.setTranslationY(0);
                    zombieFl.setRotation(0);
                    zombieFl.setVisibility(View.INVISIBLE);
                    zombieAndBloodFl.setTranslationX(0);
                    moveDistance = 0;
                }
            });
        }
        dieAnimSet.start();
    }

    /**
     * After a 200 ms delay, shrinks the zombie and fades its group out while the pea swaps to its
     * crying face. It does nothing if the zombie is not visible, and it builds a new set on each
     * call.
     */
    private void playEatMindAnimation(EventZombieRankBean bean) {
        Log.i("LiveZombieRankView", "zombieEatMind: ");
        if (zombieFl.getVisibility() == VISIBLE) {

            PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0);
            PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0);

            ObjectAnimator zombieHideAnim = ObjectAnimator
                    .ofPropertyValuesHolder(zombieFl, scaleXValuesHolder, scaleYValuesHolder)
                    .setDuration(100);

            ObjectAnimator appearAnim = ObjectAnimator.ofFloat(zombieAndBloodFl, View.ALPHA, 1f, 0f).setDuration(100);


            final ObjectAnimator peaAnim1 = ObjectAnimator.ofFloat(peaIv, View.ALPHA, 1f, 0).setDuration(200);
            final ObjectAnimator peaAnim2 = ObjectAnimator.ofFloat(peaCryIv,View.ALPHA,0f, 1f).setDuration(200);

            AnimatorSet peaSet = new AnimatorSet();
            peaSet.playTogether(zombieHideAnim, appearAnim,peaAnim1,peaAnim2);
            peaSet.setInterpolator(interpolator);
            // Resets the travel and hides the zombie. The scale stays at 0 until showZombie scales
            // it back from 0 to 1.
            peaSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    zombieFl.setVisibility(View.INVISIBLE);
                    zombieAndBloodFl.setTranslationX(0);
                    moveDistance = 0;
                }
            });
            peaSet.setStartDelay(200);
            peaSet.start();
        }
    }

    /**
     * Brings the zombie in at the spot that matches its elapsed move time, scaling it up from 0
     * and fading its group in over 100 ms. It runs only when the zombie is not already visible.
     */
    private void showZombie() {
        if (zombieFl.getVisibility() != VISIBLE) {
            float moveDis;
            float percent;
            if (bean.getZombieMoveAllTime() != 0) {
                percent = (float) (1.0 * bean.getZombieMoveLeftTime() / bean.getZombieMoveAllTime());
            } else {
                percent = 0;
            }
            if (percent > 1) percent = 1;
            moveDis = maxWidth * (1 - percent);

            // Placed directly, without animation; moveZombie later animates on from this point.
            zombieAndBloodFl.setTranslationX(-moveDis);
            Log.i("LiveZombieRankView", "zombieAppear: " + moveDis + " " + maxWidth);

            PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1f);
            PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1f);
            ObjectAnimator zombieShowAnim = ObjectAnimator.ofPropertyValuesHolder(zombieFl, scaleXValuesHolder, scaleYValuesHolder).setDuration(100);
            ObjectAnimator appearAnim = ObjectAnimator.ofFloat(zombieAndBloodFl, View.ALPHA, 0, 1f).setDuration(100);

            final List<Animator> animatorList = new ArrayList<>();
            animatorList.add(zombieShowAnim);
            animatorList.add(appearAnim);

            // A pea face is faded only when it is in the opposite state, so a pea already showing
            // its normal face does not flicker.
            if (peaIv.getAlpha() == 0) {
                ObjectAnimator alphaPea = ObjectAnimator.ofFloat(peaIv, View.ALPHA, 0, 1f).setDuration(200);
                animatorList.add(alphaPea);
            }

            if (peaCryIv.getAlpha() == 1f) {
                ObjectAnimator alphaPeaCry = ObjectAnimator.ofFloat(peaCryIv, View.ALPHA,1f, 0).setDuration(200);
                animatorList.add(alphaPeaCry);
            }

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animatorList);
            animSet.setInterpolator(interpolator);
            // Made visible before the start so the scale-up can be seen. It also lets moveZombie,
            // called later in setData, act right away.
            zombieFl.setVisibility(VISIBLE);
            animSet.start();
        }
    }

    /**
     * Lights the first N of the three mind icons through their enabled state. Counts above 3 light
     * all three, and a negative count leaves the icons unchanged.
     */
    private void setMindStatus(EventZombieRankBean bean) {
        Log.i("LiveZombieRankView", "setMindStatus: mMindCount:" + mindMaxCount + " mindCount:" + this.bean.getMindCount());
        if (bean.getMindCount() >= 0) {
            if (bean.getMindCount() >= 3) {
                mind1Iv.setEnabled(true);
                mind2Iv.setEnabled(true);
                mind3Iv.setEnabled(true);
            } else if (bean.getMindCount() == 2) {
                mind1Iv.setEnabled(true);
                mind2Iv.setEnabled(true);
                mind3Iv.setEnabled(false);
            } else if (bean.getMindCount() == 1) {
                mind1Iv.setEnabled(true);
                mind2Iv.setEnabled(false);
                mind3Iv.setEnabled(false);
            } else {
                mind1Iv.setEnabled(false);
                mind2Iv.setEnabled(false);
                mind3Iv.setEnabled(false);
            }
        }
    }

    /**
     * Slides the banner in from the right over 1 s and out to the left 6 s later, then repeats 31
     * s after that while fewer than 3 minds remain. It does nothing before layout, when the width
     * is 0, so the first showing may come on a later update.
     */
    private void showDescText() {
        if (descTv == null || descTv.getWidth() <= 0) return;

        // Full minds end the cycle: a pending repeat is removed and the flag is cleared. A banner
        // already on screen is not slid out here.
        if (bean.getMindCount() >= 3) {
            if (descShowing && hideDescRunnable != null) {
                getHandler().removeCallbacks(hideDescRunnable);
            }
            descShowing = false;
            return;
        } else if (descShowing) {
            return;
        }
        descShowing = true;

        ObjectAnimator descAnim = ObjectAnimator.ofFloat(descTv, View.TRANSLATION_X, new float[]{descTv.getWidth(), 0}).setDuration(1000);
        descAnim.setInterpolator(interpolator);
        descTv.setTranslationX(descTv.getWidth());
        descTv.setVisibility(VISIBLE);
        descAnim.start();

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(descTv, View.TRANSLATION_X, new float[]{0, -descTv.getWidth()}).setDuration(1000);
                animator.setInterpolator(interpolator);
                animator.start();

                // Checks the latest bean field, so reaching 3 minds during the 6 s stops the
                // repeat.
                if (bean.getMindCount() < 3) {
                    if (hideDescRunnable == null) {
                        hideDescRunnable = new Runnable() {
                            @Override
                            public void run() {
                                descShowing = false;
                                showDescText();
                            }
                        };
                    }
                    // The repeat clears the flag first, because showDescText returns early while
                    // the flag is set.
                    getHandler().postDelayed(hideDescRunnable, 31 * 1000);
                }

            }
        }, 6000);
    }

    /**
     * The null check lets this run before inflateContent has bound the views.
     */
    public void stopCountdown() {
        if (countdownView != null) {
            countdownView.stop();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.live_zombie_rank_icon_iv) {
            openRelaction();
        }
    }

    /**
     * Release and hide share resetView, which stops the timers and animations.
     */
    @Override
    public void releaseContent() {
        resetView();
    }


    /**
     * notifyOffsetGuard is paired: false here and true in onShow.
     */
    @Override
    public void hide() {
        super.hide();
        notifyOffsetGuard(false);
        resetView();
    }

    @Override
    protected void onShow() {
        notifyOffsetGuard(true);
    }

    /**
     * Stops the timers and animations this view started. removeCallbacksAndMessages(null) clears
     * the shot loop and both banner runnables at once, so attackScheduled is reset by hand to let
     * setData start shooting again.
     */
    private void resetView() {
        getHandler().removeCallbacksAndMessages(null);
        attackScheduled = false;
        zombieFl.setRotation(0);
        if (countdownView != null) {
            countdownView.stop();
        }

        // reviveTimer is stopped but the field is kept; the next zero-mind update replaces it.
        if (reviveTimer != null) {
            reviveTimer.stop();
        }

        descShowing = false;
        // Parks the banner just off the right edge, ready for the next slide-in.
        descTv.setTranslationX(descTv.getWidth());

        // Listeners are removed before each cancel, so the end callback does not run. These views
        // stay in activeBombs and do not return to bombCache.
        if (activeBombs != null && !activeBombs.isEmpty()) {
            for (ImageView activeBomb : activeBombs) {
                activeBomb.setVisibility(INVISIBLE);
                if (activeBomb.getTag() != null && activeBomb.getTag() instanceof ObjectAnimator) {
                    ObjectAnimator anim = (ObjectAnimator) activeBomb.getTag();
                    anim.removeAllListeners();
                    anim.cancel();
                }
            }
        }

        // Each cancel is guarded by isStarted, so an animator that is not running is left alone.
        if (moveAnimator != null && moveAnimator.isStarted()) {
            moveAnimator.cancel();
        }

        if (dieAnimSet != null && dieAnimSet.isStarted()) {
            dieAnimSet.cancel();
        }
        if (hitAnimSet != null && hitAnimSet.isStarted()) {
            hitAnimSet.cancel();
        }
    }

    @Override
    public boolean isDismissable() {
        return true;
    }
}
