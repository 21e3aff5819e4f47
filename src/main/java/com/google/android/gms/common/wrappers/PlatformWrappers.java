/*
 * Static helpers that each make a single platform call. They look up or create the fallback
 * notification channel under one fixed id, read a sticky broadcast, build an audio focus request,
 * return thirty minutes, and turn on unbuffered-IO detection.
 */
package com.google.android.gms.common.wrappers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.os.StrictMode;

import java.time.Duration;

public abstract class PlatformWrappers {
    public static NotificationChannel findFallbackChannel(NotificationManager notificationManager) {
        // Both channel helpers use the same id, so a channel made by createFallbackChannel is the
        // one found here.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String str) {
        return new NotificationChannel("fcm_fallback_notification_channel", str, 3);
    }

    public static Intent registerReceiverCompat(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered; the call only returns the current sticky
        // Intent that matches the filter, or null.
        return context.registerReceiver(null, filter, 4);
    }

    public static AudioFocusRequest.Builder j$newAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(1);
    }

    public static AudioFocusRequest.Builder j$disableWillPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    public static Duration j$thirtyMinutes() {
        return Duration.ofMinutes(30L);
    }

    public static void j$enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
