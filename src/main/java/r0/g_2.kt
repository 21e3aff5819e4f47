package r0

import android.content.Context
import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner

/** A back-stack entry as its view-model factory reads it: its context (e) and arguments (b). */
abstract class g_2 : SavedStateRegistryOwner {
    abstract val e: Context?
    abstract fun b(): Bundle?
}
