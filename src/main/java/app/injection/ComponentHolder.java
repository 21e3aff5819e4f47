/*
 * Exposes members of Hilt's FragmentComponentManager under other names: getComponent returns the
 * fragment's generated component, and unwrapActivity forwards a context to the inherited
 * findActivity.
 */
package app.injection;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/** Creates and keeps a fragment's component (Hilt's FragmentComponentManager). */
public class ComponentHolder extends FragmentComponentManager {
    public ComponentHolder(Fragment fragment) {
        super(fragment);
    }

    public Object getComponent() {
        return generatedComponent();
    }

    public static Context unwrapActivity(Context context) {
        return findActivity(context);
    }
}
