// Plain stand-in of a keep-alive helper library: only the members this app calls.
package com.keep.other;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

/** What the app supplies to the keep-alive manager. */
public interface LiveInterface {
    @NonNull
    NotificationCompat.Builder getIntentNotificationBuilder(@NonNull Context context);

    @NonNull
    String mainProcessName();

    void moveHomeBack();
}
