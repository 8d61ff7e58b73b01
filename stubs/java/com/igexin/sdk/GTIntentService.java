// Stand-in for the Getui push SDK (not served by any registry): the service base that hears the SDK's callbacks.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The SDK starts it with one of its extras; each is handed to the matching callback.
 */
public abstract class GTIntentService extends IntentService {
    public static final String EXTRA_CLIENT_ID = "com.igexin.sdk.client_id";
    public static final String EXTRA_MESSAGE = "com.igexin.sdk.message";

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * This stub reaches only the client id, pass-through, arrived-notification and command
     * callbacks. The Getui SDK also calls the service pid, online state and notification click
     * callbacks.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) message);
        } else if (message instanceof GTNotificationMessage) {
            onNotificationMessageArrived(this, (GTNotificationMessage) message);
        } else if (message instanceof GTCmdMessage) {
            onReceiveCommandResult(this, (GTCmdMessage) message);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
