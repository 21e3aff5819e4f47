/*
 * Implements every activity lifecycle callback as an empty method and holds the activity given at
 * construction, so registering it does nothing beyond keeping that activity referenced.
 */
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Lifecycle callbacks registered around a relaunch of {@code activity} (DeferredAction kind 3). */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Final, so it always names the activity it was built with.
     */
    public final Activity activity;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
}
