// Stand-in for com.google.firebase:firebase-crashlytics' FirebaseCrashlytics (Firebase is not served):
// failures are written to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    /** Reports that a Crashlytics step failed. */
    public static void a(Exception e) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e);
    }
}
