/*
 * A ContextWrapper that delegates everything to its base context while carrying the fragment it
 * was made for; the inflater constructor takes its base from the inflater's context.
 */
package app.injection;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/** The context a component-owning fragment hands out: its own context, tied to the fragment. */
public class ComponentContext extends ContextWrapper {
    public final Fragment fragment;

    public ComponentContext(Context base, Fragment fragment) {
        super(base);
        this.fragment = fragment;
    }

    public ComponentContext(LayoutInflater inflater, Fragment fragment) {
        this(inflater.getContext(), fragment);
    }
}
