/*
 * Reflection helpers over CardView's private fields and its delegate's methods. Every
 * ReflectiveOperationException is wrapped in IllegalStateException, so callers see one unchecked
 * failure type. delegate returns an adapter that forwards each CardDelegate call to the real
 * delegate object by method name. radius and padding call cardview.RoundRectDrawable's getters
 * directly and use reflection for any other drawable.
 */
package ui.card;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.vault.picker.CardDelegate;

/**
 * CardView's own package-private parts the helper works on: its content padding, its delegate and
 * its round-rect background's radius and padding. They are reached by reflection.
 */
final class CardInternals {
    /**
     * Never instantiated; every member is static.
     */
    private CardInternals() {
    }

    static Rect contentPadding(CardView card) {
        // Returns CardView's own Rect, not a copy, so writing into it changes the card's stored
        // content padding.
        return (Rect) field(CardView.class, "mContentPadding", card);
    }

    static CardDelegate delegate(CardView card) {
        // The delegate is read once here and captured. The adapter then keeps forwarding to that
        // same object.
        final Object delegate = field(CardView.class, "mCardViewDelegate", card);
        return new CardDelegate() {
            @Override
            public Drawable getBackground() {
                // call uses getDeclaredMethod on the delegate's runtime class, so the method must
                // be declared on that exact class, not inherited.
                return (Drawable) call(delegate, "getCardBackground");
            }

            @Override
            public View getCardView() {
                return (View) call(delegate, "getCardView");
            }

            @Override
            public void setShadowPadding(int left, int top, int right, int bottom) {
                try {
                    // Unlike call, getMethod also searches superclasses but finds only public
                    // methods. The four int.class types must match the declared parameters
                    // exactly.
                    Method method = delegate.getClass().getMethod("setShadowPadding", int.class, int.class, int.class, int.class);
                    method.setAccessible(true);
                    method.invoke(delegate, left, top, right, bottom);
                } catch (ReflectiveOperationException e) {
                    // This also wraps exceptions thrown inside setShadowPadding, which arrive as
                    // InvocationTargetException, itself a ReflectiveOperationException.
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    static float radius(Drawable drawable) {
        // The direct getter avoids reflection for RoundRectDrawable. Any other drawable must
        // declare a no-argument getRadius, or the lookup throws.
        if (drawable instanceof cardview.RoundRectDrawable) {
            return ((cardview.RoundRectDrawable) drawable).getRadius();
        }
        // invoke boxes a float result as Float, and the cast then unboxes it to the returned
        // float.
        return (Float) call(drawable, "getRadius");
    }

    static float padding(Drawable drawable) {
        if (drawable instanceof cardview.RoundRectDrawable) {
            return ((cardview.RoundRectDrawable) drawable).getPadding();
        }
        // Same rule as radius: another drawable must declare getPadding on its own runtime class.
        return (Float) call(drawable, "getPadding");
    }

    private static Object field(Class<?> owner, String name, Object target) {
        try {
            // Looks on the given owner class, not on the target's class, so a CardView subclass
            // still finds CardView's field.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(Object target, String name) {
        try {
            // getDeclaredMethod ignores superclasses, so an inherited method here throws, and the
            // caller gets IllegalStateException.
            Method method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
