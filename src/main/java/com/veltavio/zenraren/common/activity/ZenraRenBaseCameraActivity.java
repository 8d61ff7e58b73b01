/*
 * Base for camera screens that passes every landscape configuration change on to the activity
 * chain as portrait.
 */
package com.veltavio.zenraren.common.activity;

import android.content.res.Configuration;

/**
 * 相机活动基类
 */
public abstract class ZenraRenBaseCameraActivity extends BaseActivity {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//屏幕方向变更时修改为竖屏
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The incoming configuration is changed in place, so the superclass and anyone holding
			// this object afterwards see portrait.
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
			newConfig.setTo(newConfig);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		super.onConfigurationChanged(newConfig);
	}

}
