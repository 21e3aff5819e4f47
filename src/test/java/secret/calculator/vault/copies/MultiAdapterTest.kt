package secret.calculator.vault.copies

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.adapter.MultiAdapter
import java.security.MessageDigest
import java.util.TreeMap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** app.adapter.MultiAdapter, library kinds: 9 Glide's int cache-key updater, the default kind Room's migration container. */
class MultiAdapterTest {
    private fun sha(vararg parts: ByteArray) = MessageDigest.getInstance("SHA-256").apply { parts.forEach { update(it) } }.digest()

    @Test
    fun intCacheKeyFollowsTheBytes() {
        val updater = MultiAdapter(9)
        val digest = MessageDigest.getInstance("SHA-256")
        updater.b("key".toByteArray(), 1, digest)
        updater.b("skipped".toByteArray(), null, digest)
        assertArrayEquals(sha("key".toByteArray(), byteArrayOf(0, 0, 0, 1)), digest.digest())
    }

    @Test
    fun migrationsAreKeptByStartThenEnd() {
        fun migration(from: Int, to: Int) = object : Migration(from, to) { override fun migrate(db: SupportSQLiteDatabase) {} }
        val container = MultiAdapter(1)
        val oneToThree = migration(1, 3)
        val oneToTwo = migration(1, 2)
        container.addMigration(oneToThree)
        container.addMigration(oneToTwo)
        container.addMigration(migration(2, 3))
        @Suppress("UNCHECKED_CAST")
        val byStart = container.delegate as Map<Int, TreeMap<Int, Migration>>
        assertEquals(listOf(1, 2), byStart.keys.toList())
        assertEquals(listOf(oneToTwo, oneToThree), byStart.getValue(1).values.toList())
    }
}
