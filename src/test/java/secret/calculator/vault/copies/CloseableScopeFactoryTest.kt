/*
 * Asks CloseableScopeFactory twice for the same ViewModel subclass with empty extras. Both results
 * must be of that type, and each call must build a distinct instance rather than hand back a
 * cached one.
 */
package secret.calculator.vault.copies

import androidx.lifecycle.ViewModel
import lifecycle.extras.MutableCreationExtras
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import viewmodel.scope.CloseableScopeFactory

/** viewmodel.scope.CloseableScopeFactory: builds a new instance of the asked model class, extras ignored. */
class CloseableScopeFactoryTest {
    class Model : ViewModel()

    @Test
    fun createsTheModelClass() {
        val first = CloseableScopeFactory.create(Model::class, MutableCreationExtras())
        val second = CloseableScopeFactory.create(Model::class, MutableCreationExtras())
        assertTrue(first is Model)
        /**
         * assertNotSame proves a fresh object comes from each call; matching types alone would not
         * show that.
         */
        assertNotSame(first, second)
    }
}
