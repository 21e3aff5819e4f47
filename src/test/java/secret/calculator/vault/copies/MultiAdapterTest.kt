/*
 * Checks three behaviours of MultiAdapter, chosen by its constructor integer. The first feeds an
 * int cache-key value into a digest, the second holds Room migrations in nested sorted maps, and
 * the third peeks an ID3 tag off an extractor input. Each test builds its own adapter, and
 * expected digests come from the sha helper.
 */
package secret.calculator.vault.copies

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.adapter.MultiAdapter
import java.security.MessageDigest
import java.util.TreeMap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSpec

/**
 * app.adapter.MultiAdapter, library kinds: 9 Glide's int cache-key updater, the default kind Room's migration container,
 * 25 ExoPlayer's ID3 peeker.
 */
@RunWith(RobolectricTestRunner::class)
class MultiAdapterTest {
    /**
     * Computes SHA-256 over the parts in order, giving the expected digest for the cache-key
     * update.
     */
    private fun sha(vararg parts: ByteArray) = MessageDigest.getInstance("SHA-256").apply { parts.forEach { update(it) } }.digest()

    @Test
    fun intCacheKeyFollowsTheBytes() {
        val updater = MultiAdapter(9)
        val digest = MessageDigest.getInstance("SHA-256")
        // With value 1 the updater writes the key bytes and then the int as four big-endian bytes,
        // 0 0 0 1.
        updater.update("key".toByteArray(), 1, digest)
        // A null value adds nothing, so the digest equals the one from the first update alone.
        updater.update("skipped".toByteArray(), null, digest)
        assertArrayEquals(sha("key".toByteArray(), byteArrayOf(0, 0, 0, 1)), digest.digest())
    }

    @Test
    fun migrationsAreKeptByStartThenEnd() {
        // A migration with an empty body; only its start and end versions matter to the container.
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
        // oneToThree was added first, yet the inner TreeMap orders by end version, so 1 to 2 comes
        // before 1 to 3.
        assertEquals(listOf(oneToTwo, oneToThree), byStart.getValue(1).values.toList())
    }

    @Test
    fun id3PeekerDecodesTheFirstTagAndPeeksPastIt() {
        // A single TIT2 frame: a four-byte id, size 5 in four bytes, two flag bytes, then encoding
        // byte 3 (UTF-8 in ID3) and the four-byte title.
        val frame = byteArrayOf('T'.code.toByte(), 'I'.code.toByte(), 'T'.code.toByte(), '2'.code.toByte(), 0, 0, 0, 5, 0, 0, 3) + "Song".toByteArray()
        // The ten-byte header holds ID3, version 4.0, no flags, and the tag size in its last byte,
        // which is enough while the frame stays under 128 bytes.
        val header = byteArrayOf('I'.code.toByte(), 'D'.code.toByte(), '3'.code.toByte(), 4, 0, 0, 0, 0, 0, frame.size.toByte())
        // Eight trailing bytes follow the tag, so there is data past it that the peek must leave
        // alone.
        val source = ByteArrayDataSource(header + frame + ByteArray(8)).apply { open(DataSpec(Uri.EMPTY)) }
        val input = DefaultExtractorInput(source, 0, C.LENGTH_UNSET.toLong())
        val metadata = MultiAdapter(25).parseId3Metadata(input, null)!!
        val title = metadata.get(0) as TextInformationFrame
        assertEquals("TIT2", title.id)
        assertEquals("Song", title.values.single())
        // The peek stops right after the tag, at header plus frame, 10 + 15 = 25 bytes, and the
        // trailing bytes stay unread.
        assertEquals(header.size + frame.size.toLong(), input.peekPosition)
    }
}
