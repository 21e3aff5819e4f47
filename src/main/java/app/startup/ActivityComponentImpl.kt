/*
 * Implements the activity, fragment and view-model levels of Hilt's component tree with plain
 * classes. The activity component turns the singleton component into FactoryParts, a fixed key set
 * plus a view-model component builder, and both fragment components and BundleBuilder feed these
 * parts to Hilt's factories. When a keyed view model is requested, the builder yields a
 * ViewModelComponentImpl whose map creates FilesViewModel or NotesViewModel from the singleton
 * component's providers. Nothing is cached here: each call builds new parts, components and
 * containers.
 */
package app.startup

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.media.preview.AudioPreviewInjector
import app.state.DataStateFlows
import app.state.NotepadRepository
import app.media.preview.ImagePreviewInjector
import app.media.preview.VideoPreviewInjector
import app.viewmodel.ActivityEntryPoint
import app.vault.files2.FilesViewModel
import app.vault.files2.NotesViewModel
import audios.AudiosInjector
import dagger.hilt.android.ViewModelLifecycle
import di.AppContainer
import di.AppDependencies
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import documents.DocumentsInjector
import files.FilesInjector
import home.HomeScreenInjector
import images.ImagesInjector
import javax.inject.Provider
import videos.VideosInjector

/**
 * The activity's component, written by hand in the shape Hilt generates: it hands out the view-model factory parts
 * (the app's view models, created from the singleton bindings of [singleton]) and builds the fragments' components.
 */
class ActivityComponentImpl(val singleton: ServiceModule, val activity: Activity) : ActivityEntryPoint, GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    /**
     * The map's keys are the classes Hilt's factory creates through componentBuilder; any class
     * outside them goes to the delegate factory.
     */
    class FactoryParts(val keys: Map<Class<*>, Boolean>, val componentBuilder: ViewModelComponentBuilder)

    /**
     * New parts are built on every call; the classes listed here must stay in step with the
     * providers returned by getHiltViewModelMap, or a keyed class has no provider to create it.
     */
    fun factoryParts(): FactoryParts = FactoryParts(
        mapOf(FilesViewModel::class.java to true, NotesViewModel::class.java to true),
        ViewModelComponentImpl.Builder(singleton),
    )

    /**
     * The fragment passed in is not kept, and every build returns a new FragmentComponentImpl over
     * fresh parts.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
        override fun build(): FragmentComponent = FragmentComponentImpl(factoryParts())
    }

    /**
     * The fragments' component: Hilt's view-model factory for fragments, and the screens' injectors (the screens have
     * nothing to inject, so each is empty).
     */
    class FragmentComponentImpl(val parts: FactoryParts) : FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint, ImagePreviewInjector, AudiosInjector, DocumentsInjector, FilesInjector,
        ImagesInjector, VideosInjector, HomeScreenInjector, AudioPreviewInjector, VideoPreviewInjector {

        /**
         * Hilt's default fragment factory reads this to send keyed classes to componentBuilder and
         * all other classes to the fragment's default factory.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(parts.keys, parts.componentBuilder)
    }

    /** Creates the app's view models (Hilt's ViewModelComponent with its view-model map). */
    class ViewModelComponentImpl(val singleton: ServiceModule) : ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> {
            // contextModule.context must be non-null here, or the !! throws NullPointerException;
            // taking applicationContext keeps the view models from holding an activity's context.
            val context = singleton.contextModule.context!!.applicationContext
            // Both providers of this map share one container built from the singleton providers'
            // single instances; the casts throw if a provider returns another type.
            val container = AppContainer(
                singleton.dataStateFlowsProvider.get() as DataStateFlows,
                singleton.repositoryProvider.get() as NotepadRepository,
            )
            // The providers are lazy: a view model is constructed only when get is called for its
            // class.
            return mapOf(
                FilesViewModel::class.java to Provider<ViewModel> { FilesViewModel(context, container) },
                NotesViewModel::class.java to Provider<ViewModel> { NotesViewModel(AppDependencies(container)) },
            )
        }

        /**
         * The assisted map is always empty, so no class here is created through an assisted
         * factory.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

        class Builder(val singleton: ServiceModule) : ViewModelComponentBuilder {
            // The handle and the lifecycle are dropped; the view models built here take neither.
            override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
            override fun build(): ViewModelComponent = ViewModelComponentImpl(singleton)
        }
    }
}
