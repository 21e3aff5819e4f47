/*
 * Static access to the app preferences: saves two calculator strings under fixed keys, plus a
 * tracing helper and a reflective view-model factory.
 */
package android.support.v4.media.session

import android.content.SharedPreferences
import android.os.Trace
import androidx.lifecycle.ViewModel

/**
 * The app's preferences holder ("calculator_photo_vault"), set by AppApplicationClass.onCreate,
 * with the calculator's saved expression and result, and two small helpers the shipped build
 * merged into this class.
 */
object AppPrefs {

    /**
     * lateinit: any save made before prefs is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    /** Saves the calculator's expression. */
    fun saveExpression(expression: String) {
        // apply updates the in-memory value at once and writes to disk asynchronously, without
        // reporting failure.
        prefs.edit().putString("EXPRESSION", expression).apply()
    }

    /** Saves the calculator's result. */
    fun saveResult(result: String) {
        prefs.edit().putString("RESULT", result).apply()
    }

    /** Opens a trace section named [sectionName]. */
    fun beginTraceSection(sectionName: String) {
        // Each beginSection must be matched by Trace.endSection on the same thread; nested
        // sections close in reverse order.
        Trace.beginSection(sectionName)
    }

    /** Creates the view model [modelClass] through its no-argument constructor. */
    fun newViewModel(modelClass: Class<*>): ViewModel =
        modelClass.getDeclaredConstructor().newInstance() as ViewModel
}
