/*
 * Cancels every notification this app has posted, through a NotificationManagerCompat obtained
 * from the given activity.
 */
package com.cyrovel.videoplayer.Utils;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

public class NotifiactionRemove {
    public static void NotiRemove(Activity activity){
        NotificationManagerCompat notificationManagerCompat= NotificationManagerCompat.from(activity);
        notificationManagerCompat.cancelAll();
    }
}
