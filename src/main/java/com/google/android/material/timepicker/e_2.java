/*
 * Declares one interface with a single no-argument method returning nothing.
 */
package com.google.android.material.timepicker;

/** A time picker piece with a deferred step (DeferredAction kind 11). */
public interface e_2 {
    void m();
}
