package biometric

import android.os.Handler
import android.os.Message

/**
 * Handler callback of BiometricPromptCompat's main-thread handler: message 1 releases the sent
 * [LaunchConfig]. [kind] is the merged callback's number; kind 0 is the one constructed.
 */
class DatabaseHolder(val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            (msg.obj as LaunchConfig).release()
            return true
        }
        return false
    }
}
