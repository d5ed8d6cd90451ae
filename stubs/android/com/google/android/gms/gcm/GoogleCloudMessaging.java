/*
 * Stand-in for Google Cloud Messaging (sign-in/push service, not served): register hands back a
 * registration id made from this app's package and the sender id.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String senderId) throws IOException {
        return UUID.nameUUIDFromBytes((mContext.getPackageName() + ":" + senderId).getBytes("UTF-8")).toString();
    }
}
