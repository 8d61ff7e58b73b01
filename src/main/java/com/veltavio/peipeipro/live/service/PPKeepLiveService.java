/*
 * Extends the keep-alive service so that each start command logs the current process id, and
 * returns the parent's start mode unchanged.
 */
package com.veltavio.peipeipro.live.service;

import android.content.Intent;

import cn.evterix.lib.utils.Logger2;

import com.veltavio.common.keeplive.KeepliveService;

public class PPKeepLiveService extends KeepliveService {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int start = super.onStartCommand(intent, flags, startId);
		Logger2.log("process = " + android.os.Process.myPid());
		return start;
	}
}
