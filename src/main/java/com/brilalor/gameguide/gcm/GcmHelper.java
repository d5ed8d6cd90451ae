/*
 * Registers the device with Google Cloud Messaging on a freshly started thread, because register
 * blocks on network I/O, and reports the outcome only through debug logs: the registration id on
 * success, or the exception message on IOException. The id is neither returned nor stored.
 */
package com.brilalor.gameguide.gcm;

import android.content.Context;

import com.brilalor.gameguide.R;
import com.brilalor.gameguide.utils.LogUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmHelper {

    private static final String TAG = LogUtil.makeLogTag(GcmHelper.class);

    /**
     * Registers with GCM in the background, with the sender id of the gcm_sender_id setting.
     */
    public static void init(final Context context) {
        final String senderId = context.getString(R.string.gcm_sender_id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String registrationId = GoogleCloudMessaging.getInstance(context).register(senderId);
                    LogUtil.LOGD(TAG, "[init] registration id: " + registrationId);
                } catch (IOException e) {
                    LogUtil.LOGD(TAG, "[init] registration failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
