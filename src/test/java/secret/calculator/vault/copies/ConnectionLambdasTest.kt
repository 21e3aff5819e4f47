/*
 * Checks four small connection helpers under runBlocking. They are a block applied to the
 * connection it carries, a task that stores an acquired connection in a Ref, a block that reads
 * that Ref when run, and a coroutine context element looked up by its companion.
 */
package secret.calculator.vault.copies

import app.connect.ConnectionBlock
import app.connect.ConnectionContextElement
import app.connect.ConnectionSource
import app.connect.ConnectionTask
import app.connect.ConnectionWrapper
import app.connect.RefBlock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.currentCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** app.connect: the Room connection-pool lambdas run their blocks on the connection they carry. */
class ConnectionLambdasTest {
    @Test
    fun blocksRunOnTheirConnection() = runBlocking {
        val connection = object : ConnectionWrapper {}
        // The block is an extension lambda that returns its receiver, so getting the same object
        // back proves it ran on the carried connection.
        assertSame(connection, ConnectionBlock({ this }, connection).run())

        val ref = Ref.ObjectRef<Any?>()
        ConnectionTask(ref, object : ConnectionSource { override suspend fun acquire(): Any? = "conn-1" }).execute()
        // execute suspends on acquire and writes the result into the Ref's element.
        assertEquals("conn-1", ref.element)

        // The Ref changes after the block is built and the result names conn-2, so the block reads
        // ref.element at run time, not at construction.
        val block = RefBlock({ "used $this" }, ref)
        ref.element = "conn-2"
        assertEquals("used conn-2", block.run())

        withContext(ConnectionContextElement(connection)) {
            // Indexing the context by ConnectionContextElement works because its companion serves
            // as the context key.
            assertSame(connection, currentCoroutineContext()[ConnectionContextElement]!!.connectionWrapper)
        }
    }
}
