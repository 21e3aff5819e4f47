/*
 * Runs ComponentTask in each of its kinds against real Firebase component holders. The first
 * constructor argument picks the step, the second is the target it acts on, and the third is what
 * it delivers. Nothing happens until run is called.
 */
package secret.calculator.vault.copies

import com.google.firebase.components.ComponentTask
import com.google.firebase.components.LazySet
import com.google.firebase.components.OptionalProvider
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider
import java.util.AbstractMap
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** com.google.firebase.components.ComponentTask: kind 0 fills an optional provider, 1 grows a lazy set, others deliver an event. */
class ComponentTaskTest {
    @Test
    fun eachKindRunsItsStep() {
        val optional = OptionalProvider<String>()
        // An OptionalProvider starts empty, so get returns null until a task hands it a provider.
        assertNull(optional.get())
        ComponentTask(0, optional, Provider { "late" }).run()
        assertEquals("late", optional.get())

        val set = LazySet<String>()
        ComponentTask(1, set, Provider { "a" }).run()
        ComponentTask(1, set, Provider { "b" }).run()
        // Two runs add two providers, and the set's get resolves each one, so both values are
        // present.
        assertEquals(setOf("a", "b"), set.get())

        val seen = ArrayList<Any?>()
        // The subscription pairs a handler with its executor. The inline executor makes delivery
        // synchronous, so seen can be checked right after run.
        val subscription = AbstractMap.SimpleEntry(EventHandler<Any> { seen.add(it.payload) }, Executor { it.run() })
        ComponentTask(2, subscription, Event(String::class.java, "ready")).run()
        assertEquals(listOf<Any?>("ready"), seen)
    }
}
