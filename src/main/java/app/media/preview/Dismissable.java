/*
 * Declares a single no-argument dismiss operation for types that can be closed.
 */
package app.media.preview;

public interface Dismissable {
   void dismiss();
}
