/*
 * Drives ComponentFactory through three kinds, chosen by the integer after the argument, and
 * checks what invoke returns or throws for each.
 */
package secret.calculator.vault.copies

import app.navigation.ComponentFactory
import app.navigation.ConfigLoader
import app.preferences.FileSupplier
import androidx.navigation.NavDeepLink
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** app.navigation.ComponentFactory, the DataStore and Navigation kinds: 0 one store per file, 1 the preferences_pb check, 6 a deep link. */
@RunWith(RobolectricTestRunner::class)
class ComponentFactoryTest {
    private fun supplier(file: File) = object : FileSupplier { override fun invoke(): Any? = file }

    @Test
    fun storeFilesAndDeepLinks() {
        // The nanoTime suffix gives the file a name no earlier run has used, because kind 0
        // refuses a second store for a path already taken within the process.
        val file = File("/tmp/copytests-${System.nanoTime()}.preferences_pb")
        val loader = ConfigLoader { file }
        assertSame(file, ComponentFactory(loader, 0).invoke())
        // A second factory on the same file throws IllegalStateException, so the record of files
        // in use is shared across factory instances rather than kept per object.
        assertThrows(IllegalStateException::class.java) { ComponentFactory(loader, 0).invoke() }

        assertSame(file, ComponentFactory(supplier(file), 1).invoke())
        // A file whose name does not end in .preferences_pb is refused with IllegalStateException;
        // an accepted file is returned as it is.
        assertThrows(IllegalStateException::class.java) { ComponentFactory(supplier(File("/tmp/settings.json")), 1).invoke() }

        // Kind 6 yields a NavDeepLink whose uriPattern is the given string unchanged.
        val link = ComponentFactory("app://vault/notes", 6).invoke() as NavDeepLink
        assertEquals("app://vault/notes", link.uriPattern)
    }
}
