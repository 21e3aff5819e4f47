/*
 * A single callback with no arguments or result; its whole job sits in update().
 */
package views;

/** Something to update later (DeferredAction kind 9). */
public interface Updater {
    void update();
}
