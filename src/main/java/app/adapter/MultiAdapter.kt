/*
 * MultiAdapter implements many unrelated callback and provider interfaces at once. Its behavior
 * comes from two fields set at construction: kind, an integer tag, and delegate, an untyped
 * object. Each constructor stores a kind and a matching delegate. Most methods then cast delegate
 * to the one type they need, so a call only works on an instance built with that delegate; any
 * other pairing fails with ClassCastException. Among the methods, only the two menu callbacks read
 * kind. The track-label methods formatLanguageName, getRoleFlags and joinNonEmpty call one another
 * and share the same Resources delegate.
 */
package app.adapter

import androidx.room.migration.Migration

import androidx.core.view.WindowInsetsCompat

import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Path
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView

import secret.calculator.vault.data.models.Note

import app.state.DataStateFlows
import app.state.NotepadRepository

import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.IllegalFormatException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.SubMenuBuilder

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.network.FileExtension

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

import s3.BottomSheetDialog
import s3.EdgeToEdgeCallback

/**
 * Every interface listed here is implemented by every instance, but whether a given callback works
 * depends on which constructor supplied delegate.
 */
class MultiAdapter : C1.WebViewProviderFactory, P3.Provider, Y0.DisplayReporter, b0.CorruptionHandler, androidx.appcompat.view.menu.MenuPresenter.Callback, i3.CacheKeyUpdater, l3.q, androidx.core.view.OnApplyWindowInsetsListener {
    /**
     * Set once by the constructor. onCloseMenu and onOpenSubMenu handle 19 one way and every other
     * value the same other way.
     */
    @JvmField
    val kind: Int

    /**
     * The object the methods work on, for example a ByteBuffer for update, Resources for
     * joinNonEmpty, or a String prefix for logging. It is public and mutable, so callers can
     * replace it after construction.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Creates a fresh container chosen by i. For 8, delegate stays null, and any value not listed
     * gets an empty LinkedHashMap, which is the map addMigration casts to.
     */
    constructor(i: Int) {
        kind = i
        delegate = when (i) {
            6 -> HashMap<Any, Any>()
            8 -> null
            // Exactly one Int wide, the size update() needs.
            9 -> ByteBuffer.allocate(4)
            23 -> ArrayList<Any>()
            // Ten bytes is exactly the header size that parseId3Metadata peeks into this scratch
            // buffer.
            25 -> com.google.android.exoplayer2.util.ParsableByteArray(10)
            else -> LinkedHashMap<Any, Any>()
        }
    }

    /**
     * Wraps an existing object under any kind; nothing checks that o suits the methods called
     * later.
     */
    constructor(o: Any?, i: Int) {
        kind = i
        delegate = o
    }

    constructor(context: Context) {
        kind = 5
        delegate = G1.DisplayHelper(context)
    }

    /**
     * Builds the prefix that logInfo and logWarning pass to formatMessage. For example, UID 10123,
     * PID 4567 and s "Tag" give "UID: [10123]  PID: [4567] Tag", with two spaces before PID.
     */
    constructor(s: String) {
        kind = 12
        delegate = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] ".plus(s)
    }

    /**
     * Builds a chain of providers from component, each made from earlier ones, and keeps only the
     * last as delegate. The MultiAdapter created with kind 10 holds sourceProvider, which is the
     * delegate type that get casts to.
     */
    constructor(component: I1.AppUpdateComponent) {
        kind = 11
        val sourceProvider = B2.InstanceProvider(component, 8)
        val listUpdaterProvider = P3.DoubleCheck.provider(ListUpdater(sourceProvider, 11))
        val bindingProvider = P3.DoubleCheck.provider(C0.d_2(25, sourceProvider, listUpdaterProvider))
        val adapterProvider = P3.DoubleCheck.provider(MultiAdapter(sourceProvider, 10))
        val choiceLoader = P3.DoubleCheck.provider(A.c_2(bindingProvider, adapterProvider, sourceProvider, 12))
        delegate = P3.DoubleCheck.provider(c5.k(choiceLoader, 10))
    }

    constructor(dataRepository: DataStateFlows) {
        kind = 18
        delegate = dataRepository
    }

    constructor(notepadRoomRepository: NotepadRepository) {
        kind = 17
        delegate = notepadRoomRepository
    }

    /**
     * This function is what handleCorruption invokes.
     */
    constructor(produceNewData: (Any?) -> Any?) {
        kind = 16
        delegate = produceNewData
    }

    /**
     * loadAnimation depends on this form, because it casts delegate to ListUpdater to write and
     * locate cache files.
     */
    constructor(cache: ListUpdater, extra: com.airbnb.lottie.network.LottieNetworkFetcher) {
        kind = 0
        delegate = cache
    }

    /**
     * This Resources delegate serves getRoleFlags and joinNonEmpty, and through them
     * formatLanguageName.
     */
    constructor(resources: Resources) {
        kind = 20
        delegate = resources
    }


    //region Functions implementation
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface =
        org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView),
        ) as WebViewProviderBoundaryInterface

    /**
     * Like createWebView, this passes the factory's object through castToSuppLibClass to obtain
     * the support-library interface.
     */
    override fun getStatics(): StaticsBoundaryInterface =
        org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface

    /**
     * The feature names are returned exactly as the factory gives them, with no conversion.
     */
    override fun getWebViewFeatures(): Array<String> =
        (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    /**
     * Reports the WindowManager's default display once, at registration time. Since unregister
     * does nothing, no later changes are sent.
     */
    override fun register(listener: D2.DefaultDisplayListener) {
        listener.onDefaultDisplay((delegate as WindowManager).defaultDisplay)
    }

    /**
     * Forwards to the function given to the lambda constructor; its return value, possibly null,
     * becomes the result.
     */
    override fun handleCorruption(input: b0.CorruptionException): Any? = (delegate as (Any?) -> Any?).invoke(input)

    /**
     * Feeds bytes and then the four big-endian bytes of value into digest. A null value adds
     * nothing, not even bytes. For example, value 1 appends 00 00 00 01 after bytes.
     */
    override fun update(bytes: ByteArray, value: Any?, digest: MessageDigest) {
        val number = value as Int?
        if (number != null) {
            digest.update(bytes)
            // Locking the shared buffer keeps two threads from interleaving the position reset,
            // putInt and array read on the same four bytes.
            synchronized(delegate as ByteBuffer) {
                (delegate as ByteBuffer).position(0)
                // putInt writes at the position reset just above. Without that reset, a second
                // call would overflow the 4-byte buffer with BufferOverflowException. array()
                // returns the whole backing array, which now holds exactly this Int.
                digest.update((delegate as ByteBuffer).putInt(number).array())
            }
        }
    }

    /**
     * Picks a parser from contentType (JSON when it is null) or from rawRes with any query string
     * cut off. With a cacheKey, the stream is first written to a temporary cache file through the
     * ListUpdater delegate, parsed from that file, and renamed on success. Without a cacheKey, the
     * stream is parsed directly and nothing is cached. For example, rawRes "a/b.lottie?x=1" with
     * content type text/plain is treated as ZIP.
     */
    @Throws(IOException::class)
    fun loadAnimation(context: Context, rawRes: String, stream: InputStream, contentType: String?, cacheKey: String?): com.airbnb.lottie.LottieResult<com.airbnb.lottie.LottieComposition> {
        val type = contentType ?: "application/json"
        val compResource: com.airbnb.lottie.LottieResult<com.airbnb.lottie.LottieComposition>
        val cacheType: FileExtension

        // The checks run ZIP, then GZIP, then JSON; the first match wins, and JSON catches
        // everything else.
        if (
            type.contains("application/zip") ||
            type.contains("application/x-zip") ||
            type.contains("application/x-zip-compressed") ||
            rawRes.split("\\?".toRegex())[0].endsWith(".lottie")
        ) {
            y1.LottieLog.debug()
            cacheType = FileExtension.ZIP
            // rawRes, not cacheKey, is passed as the composition cache key; cacheKey only decides
            // whether caching happens.
            if (cacheKey != null) {
                val animCacheFile: File =
                    (delegate as ListUpdater).writeTempCacheFile(rawRes, stream, cacheType)
                val fis = FileInputStream(animCacheFile)
                compResource = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(fis), rawRes)
            } else {
                // Without caching, the caller's stream is read in place and null is given as the
                // cache key.
                compResource = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        } else if (
            type.contains("application/gzip") ||
            type.contains("application/x-gzip") ||
            rawRes.split("\\?".toRegex())[0].endsWith(".tgs")
        ) {
            y1.LottieLog.debug()
            // On both GZIP paths the bytes are unpacked through GZIPInputStream and the result is
            // parsed as JSON.
            cacheType = FileExtension.GZIP
            if (cacheKey != null) {
                val animCacheFile: File =
                    (delegate as ListUpdater).writeTempCacheFile(rawRes, stream, cacheType)
                compResource =
                    LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(animCacheFile)), rawRes)
            } else {
                compResource =
                    LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(stream), null)
            }
        } else {
            y1.LottieLog.debug()
            // JSON is the fallback. It is also chosen when contentType is null, because the type
            // then defaults to application/json.
            cacheType = FileExtension.JSON
            if (cacheKey != null) {
                val animCacheFile: File =
                    (delegate as ListUpdater).writeTempCacheFile(rawRes, stream, cacheType)
                val fis = FileInputStream(animCacheFile.absolutePath)
                compResource = LottieCompositionFactory.fromJsonInputStreamSync(fis, rawRes)
            } else {
                compResource = LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
            }
        }

        // The rename runs only when a cache key was given and compResource.value is non-null. Every
        // ".temp" in the path is removed. A failed rename is logged, not thrown.
        if (cacheKey != null && compResource.value != null) {
            val animCacheName: String = ListUpdater.cacheFileName(rawRes, cacheType, true)
            val modelCacheFile = File(
                (delegate as ListUpdater).cacheFolder(),
                animCacheName
            )
            val cacheFile = File(modelCacheFile.absolutePath.replace(".temp", ""))
            val renamed = modelCacheFile.renameTo(cacheFile)
            cacheFile.toString()
            y1.LottieLog.debug()
            if (!renamed) {
                y1.LottieLog.warning(
                    "Unable to rename cache file " + modelCacheFile.absolutePath + " to " + cacheFile.absolutePath + "."
                )
            }
        }
        // The result is returned whether or not the rename succeeded. A result with a null value
        // skips the rename and is returned here too.
        return compResource
    }

    /**
     * For kind 19, the delegate's closeMenu receives the menu. Any other kind first closes a
     * submenu's root menu, then forwards to the presenter's callback if one is set.
     */
    override fun onCloseMenu(menu: MenuBuilder, closing: Boolean) {
        when (kind) {
            19 -> {
                (delegate as i.ActionMenuHost).closeMenu(menu)
            }
            else -> {
                if (menu is SubMenuBuilder) {
                    menu.rootMenu.close(false)
                }
                (delegate as n.BaseMenuPresenter).callback?.onCloseMenu(menu, closing)
            }
        }
    }

    /**
     * Indexes migrations by startVersion, then by endVersion, in the LinkedHashMap delegate. For
     * example, adding 1→2, 1→3 and 2→3 gives {1: {2, 3}, 2: {3}}.
     */
    fun addMigration(migration: Migration) {
        val targetVersions =
            (delegate as LinkedHashMap<Int, TreeMap<Int, Migration>>).getOrPut(migration.startVersion) {
                // The TreeMap keeps entries under each startVersion sorted by endVersion.
                TreeMap()
            }
        // A second migration with the same startVersion and endVersion replaces the first, with a warning.
        if (targetVersions.containsKey(migration.endVersion)) {
            Log.w("ROOM", "Overriding migration ${targetVersions.get(migration.endVersion)} with $migration")
        }
        targetVersions.put(migration.endVersion, migration)
    }

    /**
     * Trims the same path with each transform in turn, so each one acts on the result of the
     * transforms after it in the list. start and end are divided by 100 and offset by 360; for
     * example, 25, 75 and 90 become 0.25, 0.75 and 0.25.
     */
    fun applyTransforms(path: Path) {
        val transforms = delegate as ArrayList<o1.TrimPathContent?>
        val len = transforms.size
        // Transforms are applied last to first. Null entries and hidden ones are skipped.
        for (i in len - 1 downTo 0) {
            val transform = transforms[i]
            y1.PathUtils.pathMeasure
            if (transform != null && !transform.hidden) {
                y1.PathUtils.applyTrimPathIfNeeded(
                    path,
                    transform.start.floatValue() / 100.0f,
                    transform.end.floatValue() / 100.0f,
                    transform.offset.floatValue() / 360.0f
                )
            }
        }
    }

    /**
     * Replaces the dialog's edge-to-edge callback for every new set of insets. The previous
     * callback is removed from the behavior's callbacks, and a new one built from these insets is
     * bound to the window and added. The insets are returned unchanged rather than consumed.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = (delegate as BottomSheetDialog)
        var insets = windowInsets
        if (dialog.edgeToEdgeCallback != null) {
            dialog.behavior.callbacks.remove(dialog.edgeToEdgeCallback)
        }
        dialog.edgeToEdgeCallback = EdgeToEdgeCallback(dialog.edgeToEdgeEnabled, insets)
        dialog.edgeToEdgeCallback?.bindWindow(dialog.window)
        val callbacks = dialog.behavior.callbacks
        if (!callbacks.contains(dialog.edgeToEdgeCallback)) {
            callbacks.add(dialog.edgeToEdgeCallback)
        }
        return insets
    }
    /**
     * Compares the entries at the two positions from the DiffLists delegate using Note equality.
     * Two nulls count as the same item, a null paired with a non-null throws AssertionError, and
     * non-Note items fail the cast.
     */
    fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val parent = delegate as C0.DiffLists
        val oldItem = parent.oldList[oldItemPosition]
        val newItem = parent.newList[newItemPosition]
        return if (oldItem != null && newItem != null) {
            parent.differ.config.itemCallback!!::class.java
            (oldItem as Note) == (newItem as Note)
        } else if (oldItem == null && newItem == null) {
            true
        } else {
            throw AssertionError()
        }
    }

    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val parent = delegate as C0.DiffLists
        val oldItem = parent.oldList[oldItemPosition]
        val newItem = parent.newList[newItemPosition]
        return if (oldItem != null && newItem != null) {
            parent.differ.config.itemCallback!!::class.java
            (oldItem as Note).description == (newItem as Note).description
        } else {
            // Unlike areItemsTheSame, a mixed null pair returns false instead of throwing. Only
            // description is compared.
            oldItem == null && newItem == null
        }
    }

    /**
     * Builds a track label from the language's name in the display locale, with its first code
     * point upper-cased, joined with role text from getRoleFlags. For example, "fr" in an English
     * display locale gives "French". An empty language or "und" contributes no name.
     */
    fun formatLanguageName(format: com.google.android.exoplayer2.Format): String {
        var language: String? = format.language
        var languageName = ""
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val sdkInt = com.google.android.exoplayer2.util.Util.SDK_INT
            val languageLocale =
                if (sdkInt >= 21) Locale.forLanguageTag(language!!) else Locale(language)
            val defaultDisplayLocale =
                if (sdkInt >= 24) Locale.getDefault(Locale.Category.DISPLAY) else Locale.getDefault()
            languageName = languageLocale.getDisplayName(defaultDisplayLocale)
            if (TextUtils.isEmpty(languageName)) {
                languageName = ""
            } else {
                try {
                    // offsetByCodePoints keeps a surrogate pair together, so a name that starts
                    // with a supplementary character is upper-cased as one unit.
                    val firstCodePointLength = languageName.offsetByCodePoints(0, 1)
                    languageName =
                        languageName.substring(0, firstCodePointLength).
                            uppercase(defaultDisplayLocale) +
                            languageName.substring(firstCodePointLength)
                } catch (_: IndexOutOfBoundsException) {
                }
            }
        }
        val languageAndRole = joinNonEmpty(languageName, getRoleFlags(format))
        // If neither language nor role text is available, format.label is used, then "".
        return if (TextUtils.isEmpty(languageAndRole)) {
            val label = format.label ?: ""
            if (!TextUtils.isEmpty(label)) label else ""
        } else languageAndRole
    }


    /**
     * Tests four masks in a fixed order and joins the matching resource strings with joinNonEmpty,
     * so the output order depends only on this order, not on the value. For example, roleFlags 6
     * joins the first two strings, and 0 gives "".
     */
    fun getRoleFlags(format: com.google.android.exoplayer2.Format): String {
        val roleFlags: Int = format.roleFlags
        var roleFlagsString = ""
        if ((roleFlags and 2) != 0) {
            // The first match simply sets the string; each later match is joined onto what came
            // before.
            roleFlagsString =
                (delegate as Resources).getString(2132017361)
        }
        if ((roleFlags and 4) != 0) {
            roleFlagsString =
                joinNonEmpty(
                    roleFlagsString,
                    (delegate as Resources).getString(2132017364)
                )
        }
        if ((roleFlags and 8) != 0) {
            roleFlagsString =
                joinNonEmpty(
                    roleFlagsString,
                    (delegate as Resources).getString(2132017363)
                )
        }
        // This last test passes when any bit of the mask 1088 is set.
        return if ((roleFlags and 1088) != 0) joinNonEmpty(
            roleFlagsString,
            (delegate as Resources).getString(2132017362)
        ) else roleFlagsString
    }

    /**
     * For kind 19, the opening is forwarded to the window callback's onMenuOpened with the support
     * action bar feature id, and true is always returned.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        when (kind) {
            19 -> {
                (delegate as i.ActionMenuHost).window
                    .callback
                    ?.onMenuOpened(androidx.appcompat.app.AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
                return true
            }
            else -> {
                val presenter = delegate as n.BaseMenuPresenter
                // Returns false for the presenter's own menu, and also when its callback is null.
                if (menu === presenter.menu) {
                    return false
                }
                (menu as SubMenuBuilder).item
                presenter.javaClass
                return presenter.callback?.onOpenSubMenu(menu) ?: false
            }
        }
    }

    /**
     * Only checks its inputs: it throws AssertionError unless both items are non-null. It returns
     * nothing and compares nothing.
     */
    fun onItemsChanged(oldItemPosition: Int, newItemPosition: Int) {
        val parent = delegate as C0.DiffLists
        val oldItem = parent.oldList[oldItemPosition]
        val newItem = parent.newList[newItemPosition]
        if (oldItem != null && newItem != null) {
            parent.differ.config.itemCallback
        } else {
            throw AssertionError()
        }
    }

    // Reads caption service descriptors (tag 134) into CEA-608/708 formats
    fun parseCaptions(descriptor: C0.d_2): List<*>? {
        // Starts from the ImmutableList delegate, which may be null, and returns it unchanged if
        // no tag-134 descriptor is found. Each tag-134 descriptor replaces captions with a fresh
        // list, so when there are several, only the last one's formats are returned.
        var captions: List<*>? = delegate as com.google.common.collect.ImmutableList<*>?
        val captionData = com.google.android.exoplayer2.util.ParsableByteArray(descriptor.q as ByteArray)
        // endOfData is where the next descriptor starts. Descriptors with any tag other than 134 are skipped
        // whole.
        loop@ while (captionData.bytesLeft() > 0) {
            val descriptorTag: Int = captionData.readUnsignedByte()
            val descriptorLength: Int = captionData.readUnsignedByte()
            val endOfData = captionData.position + descriptorLength
            if (descriptorTag != 134) {
                captionData.setPosition(endOfData)
                continue@loop
            }
            val list = ArrayList<com.google.android.exoplayer2.Format>()
            captions = list
            // Only the low five bits count, so at most 31 services are read; for example, byte
            // 0xE2 gives 2.
            val numberServices = captionData.readUnsignedByte() and 31
            for (i in 0 until numberServices) {
                // Each service entry is six bytes: three language bytes, a mux byte, a flags byte
                // and one skipped byte.
                val language = captionData.readString(3, com.google.common.base.Charsets.UTF_8)
                val muxByte = captionData.readUnsignedByte()
                // When the top bit is set, the entry is CEA-708 and its service number is the low
                // six bits; otherwise it is CEA-608 on channel 1. For example, mux byte 0x85 gives
                // CEA-708 service 5.
                val lineMuxed = (muxByte and 128) != 0
                val sampleMimeType: String
                val captionService: Int
                if (lineMuxed) {
                    captionService = muxByte and 63
                    sampleMimeType = "application/cea-708"
                } else {
                    captionService = 1
                    sampleMimeType = "application/cea-608"
                }
                val flags = captionData.readUnsignedByte().toByte()
                captionData.skipBytes(1)
                // Only CEA-708 entries get initialization data: a single byte that is 1 when flags
                // has bit 64 set, and 0 otherwise.
                val initData = if (lineMuxed) {
                    Collections.singletonList(if ((flags.toInt() and 64) != 0) byteArrayOf(0x01) else byteArrayOf(0x00))
                } else null
                val format = com.google.android.exoplayer2.Format.Builder()
                format.setSampleMimeType(sampleMimeType)
                format.setLanguage(language)
                format.setAccessibilityChannel(captionService)
                format.setInitializationData(initData)
                list.add(format.build())
            }
            // Jumping to endOfData passes over any bytes in the descriptor that the service loop
            // did not read.
            captionData.setPosition(endOfData)
        }
        return captions
    }

    /**
     * Skips empty items and joins the rest from left to right through a format resource that
     * receives the text so far and the next item. With three non-empty items, the resource is
     * applied twice, and the first result is nested inside the second. A single non-empty item is
     * returned as it is; no items, or only empty ones, give "".
     */
    fun joinNonEmpty(vararg items: String): String {
        var concatenatedItems = ""
        for (item in items) {
            if (item.isNotEmpty()) {
                concatenatedItems = if (TextUtils.isEmpty(concatenatedItems)) {
                    item
                } else {
                    (delegate as Resources).getString(
                        2132017357, concatenatedItems, item
                    )
                }
            }
        }
        return concatenatedItems
    }

    /**
     * Peeks consecutive 10-byte headers whose first three bytes must equal a fixed id and whose
     * last four give the body size. Only the first tag is decoded; later tags are skipped but
     * still counted. For example, bodies of 100 and 50 give totalSize 110 + 60 = 170.
     */
    @Throws(
        j3.B_2::class,
        j3.O_2::class,
        j3.V_2::class,
        j3.b_2::class,
        j3.h_2::class,
        j3.y_2::class,
        EOFException::class,
        InterruptedIOException::class
    )
    fun parseId3Metadata(input: com.google.android.exoplayer2.extractor.ExtractorInput, framePredicate: com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate?): com.google.android.exoplayer2.metadata.Metadata? {
        val scratch = delegate as com.google.android.exoplayer2.util.ParsableByteArray
        var metadata: com.google.android.exoplayer2.metadata.Metadata? = null
        var totalSize = 0

        while (true) {
            try {
                // Running out of input while peeking a header ends the scan normally instead of
                // raising an error.
                input.peekFully(scratch.data, 0, 10, false)
            } catch (_: EOFException) {
                break
            }
            scratch.setPosition(0)
            val id: Int = scratch.readUnsignedInt24()
            if (id != 4801587) break
            // The three bytes after the id are skipped unread, which leaves the size at byte 6.
            scratch.skipBytes(3)
            // The size is sync-safe: each of the four bytes carries 7 bits, so a body is at most
            // 28 bits long.
            val tagBodySize: Int = scratch.readSynchSafeInt()
            val totalTagSize = tagBodySize + 10
            if (metadata == null) {
                val frameData = ByteArray(totalTagSize)
                System.arraycopy(scratch.data, 0, frameData, 0, 10)
                input.peekFully(frameData, 10, tagBodySize, false)
                metadata = com.google.android.exoplayer2.metadata.id3.Id3Decoder(framePredicate).decode(frameData, totalTagSize)
            } else {
                // Only the peek position moves past later tags; their bodies are never read.
                input.advancePeekPosition(tagBodySize, false)
            }
            totalSize += totalTagSize
        }

        // After the loop, the peek position is reset and advanced by the summed size of every tag read.
        input.resetPeekPosition()
        input.advancePeekPosition(totalSize, false)
        return metadata
    }
    // endregion

    @Suppress("SameParameterValue")
    fun logInfo(message: String, vararg args: Any?) {
        // Nothing is formatted when the PlayCore tag is not loggable at INFO. The String delegate
        // from the String constructor becomes the prefix.
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", formatMessage(delegate as String, message, *args))
        }
    }

    @Suppress("SameParameterValue")
    fun logWarning(message: String, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", Log.WARN)) {
            Log.w("PlayCore", formatMessage(delegate as String, message, *args))
        }
    }

    companion object {
        /**
         * String.format in Locale.US is applied only when args are present, so a message
         * containing % with no args is kept as written. A format error is logged, and the raw
         * message is kept with the args joined in brackets: "x=%d" with "a" gives "prefix : x=%d
         * [a]".
         */
        @JvmStatic
        @Suppress("SameParameterValue")
        fun formatMessage(prefix: String, message: String, vararg args: Any?): String {
            var messageToPrint = message
            if (args.isNotEmpty()) {
                try {
                    messageToPrint = String.format(Locale.US, message, *args)
                } catch (e: IllegalFormatException) {
                    Log.e("PlayCore", "Unable to format $message", e)
                    messageToPrint = "$message [${TextUtils.join(", ", args)}]"
                }
            }
            return "$prefix : $messageToPrint"
        }
    }

    /**
     * There is nothing to undo, because register reports the display once and keeps no reference
     * to the listener.
     */
    override fun unregister() {
        // noop
    }

    /**
     * Returns a new registry on each call. The delegate must be the provider passed in by the
     * component constructor, which it gives to the MultiAdapter it creates with kind 10.
     */
    override fun get(): Any? {
        val context = ((delegate as B2.InstanceProvider).instance as I1.AppUpdateComponent).context
        val instanceName = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] " +
                "AppUpdateListenerRegistry"
        val intentFilter = IntentFilter(
            "com.google.android.play.core.install.ACTION_INSTALL_STATUS"
        )
        val registry = O3.AppUpdateListenerRegistry()
        HashSet<Any>()
        context.applicationContext
        return registry
    }
}
