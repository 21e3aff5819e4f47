/*
 * Returns one of several lazily built storage or navigation objects, picking the branch by caseId
 * and casting input to the type that branch needs, so a mismatched input throws
 * ClassCastException. Case 0 records the file's path in ConfigLoader's shared set under
 * ConfigLoader.lock. Case 1 checks the file's extension before returning it. The last branch
 * builds an r0.NavControllerState for a NavHostFragment in a fixed order: lifecycle, view-model
 * store, navigators, restored state, state providers, then the graph.
 */
package app.navigation

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.NavHostFragment
import app.home.ui.HomeScreenProvider
import app.preferences.FileSupplier
import app.support.SavedStateProviderFactory
import java.io.File

/**
 * Lazily builds one of several objects, selected by [caseId].
 */
class ComponentFactory(
	val input: Any,
	val caseId: Int
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {

	override fun invoke(): Any? {
		return when (caseId) {
			0 -> {
				val file = (input as ConfigLoader).fileProvider.invoke() as File
				val path = file.absolutePath

				// Holding the lock makes contains-then-add atomic, so two threads can't both pass
				// the check for one file; a second request for a registered path throws
				// IllegalStateException and adds nothing.
				synchronized(ConfigLoader.lock) {
					ConfigLoader.activePaths.apply {
						check(!contains(path)) {
							"There are multiple DataStores active for the same file: $file. " +
									"You should either maintain your DataStore as a singleton or confirm that " +
									"there is no two DataStore's active on the same file (by confirming that " +
									"the scope is cancelled)."
						}
						add(path)
					}
				}

				file
			}

			1 -> {
				val file = (input as FileSupplier).invoke() as File

				// substringAfterLast returns the empty default when there is no dot, so "settings"
				// fails, "a.preferences_pb" passes and "a.preferences_pb.bak" fails.
				val hasCorrectExtension = file.name.substringAfterLast('.', "") == "preferences_pb"
				check(hasCorrectExtension) {
					"File extension for file: $file does not match required extension for Preferences " +
							"file: preferences_pb"
				}

				file
			}

			2 -> (input as HomeScreenProvider).invoke() as ViewModelStoreOwner
			
			3 -> (input as HomeScreenProvider).invoke() as ViewModelStoreOwner
			
			4 -> {
				val entry = input as r0.NavEntry
				// The safe cast yields null when the entry has no context or its application
				// context is not an Application, and the factory is still built with that null.
				val application = entry.context?.applicationContext as? Application
				SavedStateViewModelFactory(application, entry, entry.arguments())
			}
			
			5 -> {
				val controller = input as r0.NavControllerState
				androidx.navigation.NavInflater(controller.context, controller.navigatorProvider)
			}
			
			6 -> androidx.navigation.NavDeepLink(input as String)
			
			else -> {
				val fragment = input as NavHostFragment
				// Throws IllegalStateException before any controller exists if the fragment is not
				// attached yet.
				val context = checkNotNull(fragment.context) {
					"NavController cannot be created before the fragment is attached"
				}

				val controller = r0.NavControllerState(context)
				// Moves the controller's observer from any earlier owner to the fragment; with no
				// earlier owner the null-safe calls skip removal.
				if (fragment != controller.lifecycleOwner) {
					val owner = controller.lifecycleOwner
					val observer = controller.lifecycleObserver
					owner?.lifecycle?.removeObserver(observer)
					controller.lifecycleOwner = fragment
					fragment.lifecycle.addObserver(observer)
				}

				val viewModelStore = fragment.viewModelStore
				if (controller.viewModel != a.Lookups.navStoreModel(viewModelStore)) {
					// The store may only change while controller.backQueue is empty; otherwise this
					// throws.
					check(controller.backQueue.isEmpty()) { "ViewModelStore should be set before setGraph call" }
					controller.viewModel = a.Lookups.navStoreModel(viewModelStore)
				}

				// Both navigators use the fragment's child fragment manager, so destinations are
				// hosted inside this fragment.
				val dialogNavigator = androidx.navigation.fragment.DialogFragmentNavigator(fragment.requireContext(), fragment.childFragmentManager)
				val navigatorProvider = controller.navigatorProvider
				navigatorProvider.addNavigator(dialogNavigator)

				val fragmentContext = fragment.requireContext()
				val fragmentManager = fragment.childFragmentManager
				val id = fragment.id
				// Fall back to the default container id when the fragment has no usable id
				val containerId = if (id == 0 || id == -1) 2131362424 else id
				navigatorProvider.addNavigator(androidx.navigation.fragment.FragmentNavigator(fragmentContext, fragmentManager, containerId))

				// The registry hands this bundle back only once, so a later call returns null; on
				// a fresh start it is null and nothing is restored.
				val savedState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
				if (savedState != null) {
					savedState.classLoader = context.classLoader
					controller.navigatorStateToRestore = savedState.getBundle("android-support-nav:controller:navigatorState")
					controller.backStackToRestore = savedState.getParcelableArray("android-support-nav:controller:backStack")
					val backStackStates = controller.backStackStates
					backStackStates.clear()

					val destIds = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
					val stateIds = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
					// Ids pair by position, e.g. destIds [5, 9] with stateIds ["a", "b"] map 5 to
					// "a" and 9 to "b"; if either list is missing backStackMap is left unchanged.
					if (destIds != null && stateIds != null) {
						var index = 0
						for (destId in destIds) {
							controller.backStackMap.put(destId, stateIds[index])
							index++
						}
					}

					val stateKeys = savedState.getStringArrayList("android-support-nav:controller:backStackStates")
					if (stateKeys != null) {
						// Each key's array is read under the prefix plus that key; keys with no
						// array are skipped.
						for (key in stateKeys) {
							val parcelables = savedState.getParcelableArray(
								"android-support-nav:controller:backStackStates:$key"
							)
							if (parcelables != null) {
								val length = parcelables.size
								val deque = q4.SavedStateDeque(0)
								// An empty array reuses q4.SavedStateDeque.emptyElementData; otherwise capacity equals the
								// count, e.g. 3 parcelables give an array of 3.
								deque.elementData = if (length == 0) {
									q4.SavedStateDeque.emptyElementData
								} else {
									if (length <= 0) {
										throw IllegalArgumentException(androidx.work.DialogHelper.append(length, "Illegal Capacity: "))
									}
									arrayOfNulls<Any?>(length)
								}
								val iterator = parcelables.iterator()
								while (iterator.hasNext()) {
									deque.addLast(iterator.next())
								}
								backStackStates.put(key, deque)
							}
						}
					}
					controller.deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled")
				}
				// Registered after the restore, so saving writes the controller's current state
				// under the key just read.
				fragment.savedStateRegistry.registerSavedStateProvider(
					"android-support-nav:fragment:navControllerState",
					SavedStateProviderFactory(controller, 2)
				)

				val graphState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
				if (graphState != null) {
					fragment.graphId = graphState.getInt("android-support-nav:fragment:graphId")
				}
				fragment.savedStateRegistry.registerSavedStateProvider(
					"android-support-nav:fragment:graphId",
					SavedStateProviderFactory(fragment, 3)
				)

				// A nonzero fragment.graphId is inflated with no start arguments; otherwise the id
				// and start arguments come from fragment.arguments, and if both ids are 0 no graph
				// is set.
				val graphId = fragment.graphId
				val graphLazy = controller.navInflater
				if (graphId != 0) {
					controller.setGraph(graphLazy.value.inflate(graphId), null)
				} else {
					val arguments = fragment.arguments
					var argGraphId = 0
					var startArgs: Bundle? = null
					if (arguments != null) {
						argGraphId = arguments.getInt("android-support-nav:fragment:graphId")
					}
					if (arguments != null) {
						startArgs = arguments.getBundle("android-support-nav:fragment:startDestinationArgs")
					}
					if (argGraphId != 0) {
						controller.setGraph(graphLazy.value.inflate(argGraphId), startArgs)
					}
				}

				controller
			}
		}
	}
}
