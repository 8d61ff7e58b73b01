/*
 * Watches the device's call state through TelephonyManager and turns it into answer and hang-up
 * events for one CallStateListener. start stores the listener, creates the inner handler and
 * registers it for call state changes. stop unregisters the handler and drops the references. The
 * inner handler reads and writes the enclosing monitor's inCall flag and listener. So a hang-up is
 * reported only after an off-hook state was seen first. The ringing state is only logged.
 */
package com.veltavio.peipeipro.live.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import cn.evterix.lib.utils.Logger2;

/**
 * 跟踪电话状态广播
 */

public class PhoneCallMonitor {

    /**
     * Used to create the handler and look up the telephony service in start; stop sets it to null,
     * so start cannot run again after stop.
     */
    private Context context;

    private CallStateListener listener;

    private PhoneStateHandler phoneStateHandler;

    /**
     * Set on OFFHOOK and cleared on IDLE. It gates onHangUp, so an IDLE that was not preceded by
     * OFFHOOK, such as a ringing call that ends unanswered, produces no callback.
     */
    boolean inCall = false;

    private TelephonyManager telephonyManager;

    public PhoneCallMonitor(Context context) {
        this.context = context;
    }

    /**
     * The listener is stored before registering, so events that arrive right after listen()
     * already find it. If getSystemService returns null, nothing is registered and stop later does
     * nothing.
     */
    public void start(CallStateListener listener) {
        this.listener = listener;
        phoneStateHandler = new PhoneStateHandler(context);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateHandler, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    /**
     * Acts only when start obtained a TelephonyManager. LISTEN_NONE unregisters the handler. The
     * listener field is not cleared here.
     */
    public void stop() {
        if (telephonyManager != null && phoneStateHandler != null) {
            telephonyManager.listen(phoneStateHandler, PhoneStateListener.LISTEN_NONE);
            phoneStateHandler = null;
            telephonyManager = null;
            context = null;
        }
    }

    public interface CallStateListener {

        void onHangUp(String number);

        void onAnswer(String number);
    }

    /**
     * Non-static inner class, so each handler shares the inCall flag and listener of the monitor
     * that created it.
     */
    public class PhoneStateHandler extends PhoneStateListener {

        private Context context;

        public PhoneStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Events are ignored when the handler was built without a context.
            if (context != null) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger2.print("来电：挂断");
                        // Trace: RINGING only logs; OFFHOOK calls onAnswer and sets inCall; a
                        // later IDLE calls onHangUp and clears it. RINGING followed directly by
                        // IDLE calls neither.
                        if (inCall && listener != null) {
                            listener.onHangUp(incomingNumber);
                        }
                        inCall = false;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger2.print("来电：接听");
                        // onAnswer fires on every OFFHOOK event, even when inCall is already true.
                        inCall = true;
                        if (listener != null) {
                            listener.onAnswer(incomingNumber);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger2.print("来电：来电号码" + incomingNumber);
                        break;
                }
            }
        }

    }

}
