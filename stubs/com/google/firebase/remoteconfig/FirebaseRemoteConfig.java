// Stand-in for com.google.firebase:firebase-config's FirebaseRemoteConfig (Firebase is not served):
// only its two task continuations, which complete at once with no value.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class FirebaseRemoteConfig {
    /** After a fetch: done. */
    public static Task<Void> g(ConfigFetchHandler.FetchResponse response) {
        return Tasks.forResult(null);
    }

    /** After defaults were stored: done. */
    public static Task<Void> d(ConfigContainer container) {
        return Tasks.forResult(null);
    }
}
