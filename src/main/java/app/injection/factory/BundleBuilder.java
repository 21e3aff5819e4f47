/*
 * Builds a fragment's view-model factory from the hosting activity's component: its key set
 * decides which view models Hilt's factory creates through the component builder, and every other
 * class goes to the delegate factory.
 */
package app.injection.factory;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.startup.ActivityComponentImpl;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import app.viewmodel.ActivityEntryPoint;

/** A fragment's view-model factory: the app's view models come from the activity's component, others from the default factory. */
public final class BundleBuilder {
    private BundleBuilder() {
    }

    public static ViewModelProvider.Factory createViewModelFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        // requireActivity throws if the fragment is not attached, and the activity's entry point
        // must be an ActivityComponentImpl, or this cast throws.
        ActivityComponentImpl component = (ActivityComponentImpl) EntryPoints.get(fragment.requireActivity(), ActivityEntryPoint.class);
        ActivityComponentImpl.FactoryParts parts = component.factoryParts();
        return new HiltViewModelFactory(parts.getKeys(), delegate, parts.getComponentBuilder());
    }
}
