/*
 * Declares one method that sets something active or inactive.
 */
package controls;

/** Something that can be switched off later (DeferredAction kind 17). */
public interface Controller {
    void setActive(boolean active);
}
