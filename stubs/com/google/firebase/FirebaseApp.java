// Stand-in for com.google.firebase:firebase-common's FirebaseApp (Firebase is not served): there is no
// backend; initializeApp only records the application context.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Makes the default app, once; later calls answer the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Always creates the app here; the SDK returns null when no Firebase options are found in
        // resources.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "default app initialized (stand-in)");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
