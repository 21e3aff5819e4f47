/*
 * Single-method callback that is told whether to show or hide an end icon.
 */
package textfield;

/** An end icon that animates in or out (DeferredAction kind 6). */
public interface IconToggle {
    void animateIcon(boolean show);
}
