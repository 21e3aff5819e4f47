/*
 * Wraps a context or an inflater together with the owning fragment by passing both straight to
 * ComponentContext.
 */
package injection;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.injection.ComponentContext;

/** The vault screens' name for the fragment context wrapper. */
public class FragmentComponentManager extends ComponentContext {
    /**
     * One constructor takes a context and the other takes an inflater.
     */
    public FragmentComponentManager(Context base, Fragment fragment) {
        super(base, fragment);
    }

    public FragmentComponentManager(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
    }
}
