/*
 * Plays an egg effect with three parts: a background image that scales in and sways, a center
 * image that pops in and then sways and shifts sideways, and a combo label that shrinks in while
 * fading in. onFinishInflate inflates the child layout and builds every animator once, so show
 * depends on the view having been inflated from XML. show uses the remote images only when both
 * are already cached on disk. It then starts the scale-ins at once and posts timed steps to a
 * Handler for the background sway, the fade-out and the final stop. stop cancels everything, hides
 * the view and reports the end to an optional listener.
 */
package com.veltavio.zenraren.common.live4chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.image.ImageCacheHelper;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.bean.live.LiveEggItemBean;
import com.veltavio.zenraren.common.live4chat.helper.gift.GiftInterpolator;
import com.veltavio.zenraren.common.utils.DensityUtils;

import java.io.File;

/**
 * 扭蛋特效View
 */
public class LiveEggEffectView extends FrameLayout {

	/** 底色背景 */
	private BaseDraweeView baseBgView;
	/** 扭蛋中心图片 */
	private BaseDraweeView centerView;
	/** 连击次数 */
	private TextView comboText;

	/** Handler */
	private Handler handler;

	/** 底色背景动画 */
	private AnimatorSet baseScaleSet;
	/** 底色背景旋转动画 */
	private ObjectAnimator rotateAnimator;
	/** 中心图片动画 */
	private AnimatorSet centerSequence;
	/** 连击文字动画 */
	private AnimatorSet comboScaleSet;
	private ObjectAnimator comboFadeAnimator;
	/** 动画结束淡出动画 */
	private ObjectAnimator fadeOutAnimator;

	/** 动画运行状态 */
	private boolean running;

	/** 动画监听 */
	private AnimatorListenerAdapter animationListener;

	public LiveEggEffectView(Context context) {
		this(context, null);
	}

	public LiveEggEffectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveEggEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initHandler();
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler(){
		handler = new Handler();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LayoutInflater.from(getContext()).inflate(R.layout.live_egg_effect_layout, this, true);

		baseBgView = (BaseDraweeView) findViewById(R.id.live_egg_base_bg_iv);
		baseBgView.getHierarchy().setPlaceholderImage(R.color.transparent);
		baseBgView.setImageFromResource(R.drawable.live_egg_base_bg);
		centerView = (BaseDraweeView) findViewById(R.id.live_egg_base_center_iv);
		centerView.getHierarchy().setPlaceholderImage(R.color.transparent);
		centerView.setImageFromResource(R.drawable.live_egg_base_center_bg);
		comboText = (TextView) findViewById(R.id.live_egg_base_text_iv);

		//底色背景-缩放动画
		baseBgView.setPivotX(DensityUtils.dpToPx(getContext(), 250) / 2.0f);
		baseBgView.setPivotY(DensityUtils.dpToPx(getContext(), 185));
		ObjectAnimator basePscaleXAnimator = ObjectAnimator.ofFloat(baseBgView, View.SCALE_X, 0, 1.0f).setDuration(300);
		ObjectAnimator basePscaleYAnimator = ObjectAnimator.ofFloat(baseBgView, View.SCALE_Y, 0, 1.0f).setDuration(300);
		baseScaleSet = new AnimatorSet();
		baseScaleSet.playTogether(basePscaleXAnimator, basePscaleYAnimator);
		//底色背景-旋转动画
		rotateAnimator = ObjectAnimator.ofFloat(baseBgView,View.ROTATION_Y, 0, 5, 0, -5, 0, 5, 0).setDuration(3000);
		rotateAnimator.setInterpolator(new GiftInterpolator(3000, 0, 500, 1000, 1500, 2000, 2500, 3000));

		//渐隐动画
		fadeOutAnimator = ObjectAnimator.ofFloat(this,View.ALPHA, 1.0f, 0.0f).setDuration(500);

		//中心图片-缩放动画
		ObjectAnimator centerScaleXAnimator = ObjectAnimator.ofFloat(centerView, View.SCALE_X, 0.1f, 1.2f, 1.0f).setDuration(300);
		centerScaleXAnimator.setInterpolator(new GiftInterpolator(300, 0, 200, 300));
		ObjectAnimator centerScaleYAnimator = ObjectAnimator.ofFloat(centerView, View.SCALE_Y, 0.1f, 1.2f, 1.0f).setDuration(300);
		centerScaleYAnimator.setInterpolator(new GiftInterpolator(300, 0, 200, 300));
		AnimatorSet centerScaleSet = new AnimatorSet();
		centerScaleSet.playTogether(centerScaleXAnimator, centerScaleYAnimator);
		//中心图片-旋转动画
		ObjectAnimator centerRotateAnimator = ObjectAnimator.ofFloat(centerView, View.ROTATION_Y, 0, 8, 0, -8, 0, 8, 0).setDuration(3000);
		centerRotateAnimator.setInterpolator(new GiftInterpolator(3000, 0, 500, 1000, 1500, 2000, 2500, 3000));
		//中心图片-平移动画
		ObjectAnimator centerTransAnimator = ObjectAnimator.ofFloat(centerView, View.TRANSLATION_X, 0, -20, 0, 20, 0, -20, 0).setDuration(3000);
		centerTransAnimator.setInterpolator(new GiftInterpolator(3000, 0, 500, 1000, 1500, 2000, 2500, 3000));
		AnimatorSet centerSet = new AnimatorSet();
		centerSet.playTogether(centerRotateAnimator, centerTransAnimator);
		//组合动画
		centerSequence = new AnimatorSet();
		// The 300 ms pop-in is followed by 3000 ms of sway and sideways shift, so this sequence
		// lasts 3300 ms, the same as the delay of the final stop.
		centerSequence.playSequentially(centerScaleSet, centerSet);

		//连击文字-缩放动画
		ObjectAnimator textScaleXAnimator = ObjectAnimator.ofFloat(comboText, View.SCALE_X, 2.0f, 0.8f, 1.0f).setDuration(450);
		textScaleXAnimator.setInterpolator(new GiftInterpolator(450, 0, 250, 450));
		ObjectAnimator textScaleYAnimator = ObjectAnimator.ofFloat(comboText, View.SCALE_Y, 2.0f, 0.8f, 1.0f).setDuration(450);
		textScaleYAnimator.setInterpolator(new GiftInterpolator(450, 0, 250, 450));
		comboScaleSet = new AnimatorSet();
		comboScaleSet.playTogether(textScaleXAnimator, textScaleYAnimator);
		//连击文字-渐现动画
		comboFadeAnimator = ObjectAnimator.ofFloat(comboText,View.ALPHA, 0.0f, 1.0f).setDuration(200);
	}

	/**
	 * count goes into the combo label as given. A null item falls back to the bundled images.
	 */
	public void show(LiveEggItemBean eggItemBean, String count) {
		running = true;

		//设置图片
		File f1 = null, f2 = null;
		if (eggItemBean != null) {
			f1 = ImageCacheHelper.getCachedFile(eggItemBean.getBgUrl());
			f2 = ImageCacheHelper.getCachedFile(eggItemBean.getPicUrl());
		}
		// Uses the remote images only if both cached files exist. Otherwise each missing one is
		// prefetched so a later show can use it, and this run shows the bundled drawables.
		if (eggItemBean != null && f1 != null && f2 != null
				&& f1.exists() && f2.exists()) {
			baseBgView.setImageFromUrl(eggItemBean.getBgUrl());
			centerView.setImageFromUrl(eggItemBean.getPicUrl());

			Loger.i("LiveEggEffectView", "start: egg effect");
		} else {
			Loger.i("LiveEggEffectView", "start: normal effect");

			if (eggItemBean != null) {
				if (f1 == null || !f1.exists()) {
					ImageCacheHelper.prefetch(eggItemBean.getBgUrl());
				}
				if (f2 == null || !f2.exists()) {
					ImageCacheHelper.prefetch(eggItemBean.getPicUrl());
				}
			}

			baseBgView.setImageFromResource(R.drawable.live_egg_base_bg);
			centerView.setImageFromResource(R.drawable.live_egg_base_center_bg);
		}

		//设置连击次数
		comboText.setText(String.format("连击%s", count));

		startAnimations();
	}

	/**
	 * 开始动画
	 */
	private void startAnimations() {
		setVisibility(VISIBLE);
		// Cancelling a fade left from an earlier run and restoring alpha stops a show made during
		// the fade-out from starting half transparent.
		cancelAnimators(fadeOutAnimator);
		setAlpha(1.0f);

		//组合动画
		baseScaleSet.start();
		centerSequence.start();
		comboScaleSet.start();
		comboFadeAnimator.start();

		if (handler != null) {
			// Clears the steps posted by an earlier show, so repeating show restarts the timeline
			// instead of ending early. From this point, the sway starts at 500 ms and the fade-out
			// at 2800 ms; stop comes at 3300 ms, which cuts the 3000 ms background sway 200 ms
			// short.
			handler.removeCallbacksAndMessages(null);
			//组合动画后开始旋转动画
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					rotateAnimator.start();
				}
			}, 500);
			//动画结束后开始渐隐动画
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					fadeOutAnimator.start();
				}
			}, 2800);
			//渐隐结束后结束动画
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					stop();
				}
			}, 3300);
		}

		//通知动画监听器
		running = true;
		// The listener receives null instead of an Animator, here and in stop, so it must not use
		// that argument.
		if (animationListener != null) {
			animationListener.onAnimationStart(null);
		}
	}

	/**
	 * 停止动画
	 */
	protected void stop() {
		// Pending callbacks are removed so that no posted step runs after the view is hidden. The
		// view stays GONE until the next show.
		running = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		cancelAnimators(baseScaleSet, centerSequence, comboScaleSet, comboFadeAnimator, rotateAnimator, fadeOutAnimator);
		setVisibility(GONE);

		//通知动画监听器
		if (animationListener != null) {
			animationListener.onAnimationEnd(null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A detach sets handler to null, so attaching again creates a new one.
		if (handler == null) {
			initHandler();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// The listener is cleared before stop(), so detaching does not send onAnimationEnd. The
		// handler is then set to null, so show() calls skip the timed steps until the view is attached again.
		setAnimationListener(null);
		stop();
		handler = null;
	}

	/**
	 * 获取动画执行状态
	 */
	public boolean isRunning() {
		// True from show until stop, whether stop comes from the timeline, a detach or a caller.
		return running;
	}

	/**
	 * 设置动画监听器
	 */
	public void setAnimationListener(AnimatorListenerAdapter listener) {
		this.animationListener = listener;
	}

	protected void cancelAnimators(Animator... animators) {
		// Only animators that have started are cancelled. Null entries and an empty argument list
		// do nothing.
		if (animators == null || animators.length == 0) {
			return;
		}
		for (int i = 0; i < animators.length; i++) {
			if (animators[i] != null && animators[i].isStarted()) {
				animators[i].cancel();
			}
		}
	}
}
