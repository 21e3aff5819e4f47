// Stand-in for com.google.firebase:firebase-installations' FirebaseInstallations (Firebase is not served):
// no backend, so the registration step only logs.
package com.google.firebase.installations;

import android.util.Log;

public class FirebaseInstallations {
    /** The deferred registration step of an installation: nothing to register without a backend. */
    public static void d(FirebaseInstallations installations) {
        Log.d("FirebaseInstallations", "registration skipped (stand-in)");
    }
}
