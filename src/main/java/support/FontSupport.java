/*
 * readMetadata hands back the very buffer it receives, reading and allocating nothing.
 */
package support;

import java.nio.ByteBuffer;

/** Reads the emoji metadata of a mapped font (DeferredAction kind 15); the buffer itself stands for it. */
public final class FontSupport {
    private FontSupport() {}

    public static Object readMetadata(ByteBuffer buffer) {
        return buffer;
    }
}
