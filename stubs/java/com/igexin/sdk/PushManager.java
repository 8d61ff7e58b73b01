// Stand-in for the Getui push SDK (not served by any registry): keeps the app's push service and intent service and gives this install a client id.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * initialize starts the app's push service; registerPushIntentService starts the service that hears the
 * SDK's callbacks and hands it this install's client id (kept for the process), as the SDK does once
 * it is registered with its server.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userPushService) {
        if (userPushService != null) {
            context.startService(new Intent(context, userPushService));
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        if (userIntentService != null) {
            Intent intent = new Intent(context, userIntentService);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
            context.startService(intent);
        }
    }

    private synchronized String getClientid(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        return clientId;
    }
}
