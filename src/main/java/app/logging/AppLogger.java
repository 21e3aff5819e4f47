/*
 * Static helpers that each write one logcat line, at debug or info level, tagged by the rule
 * below, with the message turned into text through String.valueOf, so a null message prints
 * "null". One further helper hands a coroutine step's result to Kotlin's throwOnFailure.
 */
package app.logging;

import android.util.Log;

import kotlin.ResultKt;

/**
 * The app's logcat logger: the tag is the simple class name of the object that logs.
 */
public final class AppLogger {
    private AppLogger() {
    }

    private static String tag(Object owner) {
        // A null owner, or a class with an empty simple name such as an anonymous class, falls
        // back to the fixed tag.
        if (owner == null || owner.getClass().getSimpleName().isEmpty()) {
            return "AppLogger";
        }
        return owner.getClass().getSimpleName();
    }

    public static void log(Object owner, Object message) {
        Log.d(tag(owner), String.valueOf(message));
    }

    public static void logDebug(Object owner, Object message) {
        Log.d(tag(owner), String.valueOf(message));
    }

    public static void debug(Object owner, Object message) {
        Log.d(tag(owner), String.valueOf(message));
    }

    public static void logInfo(Object owner, Object message) {
        Log.i(tag(owner), String.valueOf(message));
    }

    public static void info(Object owner, Object message) {
        Log.i(tag(owner), String.valueOf(message));
    }

    /** Rethrows the failure a resumed coroutine step was handed (Kotlin's own throwOnFailure). */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
