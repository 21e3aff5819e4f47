/*
 * Static helper that closes a byte array stream and discards any IOException the close declares.
 */
package streams;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** Closes a finished stream (DeferredAction kind 20). */
public final class StreamHandler {
    private StreamHandler() {}

    public static void handle(ByteArrayInputStream stream) {
        try {
            // Closing a ByteArrayInputStream has no effect on its data, so ignoring the exception
            // loses nothing.
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
