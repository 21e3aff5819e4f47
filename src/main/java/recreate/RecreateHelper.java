/*
 * Keeps reflective handles in static fields shared across the process, plus a handler on the main
 * looper.
 */
package recreate;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The reflective pieces of an activity relaunch (DeferredAction kind 3, as androidx.core's
 * ActivityRecreator keeps them); null where the platform lacks them.
 */
public final class RecreateHelper {
    /**
     * Created when the class loads.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Method relaunchMethod;
    public static Method stopMethod;
    public static Method legacyStopMethod;
    public static Field tokenField;
    public static Field threadField;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private RecreateHelper() {}
}
