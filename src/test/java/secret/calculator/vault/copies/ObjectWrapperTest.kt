/*
 * Checks ObjectWrapper's bounded short reader and its log formatter.
 */
package secret.calculator.vault.copies

import app.vault.ObjectWrapper
import org.junit.Assert.assertEquals
import org.junit.Test

/** app.vault.ObjectWrapper: kind 9 reads big-endian shorts within the limit; the Play Core log formatter. */
class ObjectWrapperTest {
    @Test
    fun readsShortsWithinTheLimit() {
        // Six bytes are given but the limit is 4, so reads may use only the first four.
        val reader = ObjectWrapper(byteArrayOf(0x01, 0x02, 0x03, 0x04, 0x05, 0x06), 4)
        assertEquals(0x0102.toShort(), reader.readShortOrDefault(0))
        assertEquals(0x0304.toShort(), reader.readShortOrDefault(2))
        // Offset 3 would need bytes 3 and 4, which crosses the limit, so the default -1 comes
        // back.
        assertEquals((-1).toShort(), reader.readShortOrDefault(3))
    }

    @Test
    fun formatsOnlyWithArguments() {
        assertEquals("PlayCore : 3 files", ObjectWrapper.formatLogMessage("PlayCore", "%d files", 3))
        // With no arguments the message is not formatted, so a bare % survives.
        assertEquals("PlayCore : 50%", ObjectWrapper.formatLogMessage("PlayCore", "50%"))
    }
}
