package auth

import java.lang.ref.WeakReference

/**
 * Shows the fragment's prompt when run, if the fragment is still there.
 */
class ShowPromptRunnable(fragment: BiometricFragment) : Runnable {
    private val fragmentRef = WeakReference(fragment)

    override fun run() {
        fragmentRef.get()?.showPrompt()
    }
}
