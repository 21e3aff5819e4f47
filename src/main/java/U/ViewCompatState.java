/*
 * Weak keys let a view and its animator entry be collected once nothing else refers to the view.
 */
package U;

import android.view.View;

import java.util.WeakHashMap;

/**
 * ViewCompat's shared state: the view property animators by view.
 */
public final class ViewCompatState {
    public static final WeakHashMap<View, Object> viewPropertyAnimatorMap = new WeakHashMap<>();

    private ViewCompatState() {
    }
}
