/*
 * Holds a behavior, a target state and a posted flag. continueTo only replaces the target and
 * leaves posted as it is.
 */
package sheet;

/** A side sheet's settling step (DeferredAction kind 5): it settles {@code behavior} toward {@code targetState}. */
public class SettleRunnable {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void continueTo(int state) {
        targetState = state;
    }
}
