/*
 * Abstract holder of a dropdown text view and a dirty flag; each subclass decides how updateIcon
 * shows the popup's state.
 */
package textfield;

import android.widget.AutoCompleteTextView;

/** A dropdown's end icon that follows its popup (DeferredAction kind 7). */
public abstract class DropdownIcon {
    public AutoCompleteTextView textView;
    public boolean popupDirty;

    public abstract void updateIcon(boolean popupShowing);
}
