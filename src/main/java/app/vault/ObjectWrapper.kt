/*
 * Wraps a single target object and implements many unrelated callback, loader and query interfaces
 * over it. Each method casts target to the type it needs, so a caller may only use the methods
 * that match how the wrapper was built, or a ClassCastException follows. The secondary
 * constructors build the target from their arguments and fix the kind code. Only build and
 * toString read kind. Every other method works out its behaviour from the cast alone.
 */
package app.vault

import actions.DeferredAction
import binding.ChangeIconBinding
import biometric.IntCollector
import biometric.JobCoordinator
import biometric.PendingJob
import androidx.core.os.HandlerCompat as HandlerApi28
import config.ConfigBuilder
import content.ContentPayload
import database.BindableQuery
import androidx.sqlite.db.SupportSQLiteProgram as QueryProgram
import java.util.concurrent.Executor as TaskExecutor
import factory.ObjectFactory
import input.ContentInfoWrapper
import listeners.StateListener
import loader.AssetFetcherSource
import loader.CompositeLoader
import loader.DataLoader
import loader.DataLoaderFactory
import loader.LoaderRegistry
import loader.UriFetcherFactory
import loader.UriModelLoader
import menu.CascadingPopup
import androidx.appcompat.view.menu.MenuBuilder as MenuBuilder
import android.view.MenuItem as MenuEntry
import model.MapSource
import model.ResultDetails
import model.ResultRecord
import provider.InstanceProvider
import query.PooledQuery
import recycler.BaseViewHolder
import recycler.ChildBoundsCallback
import androidx.recyclerview.widget.DefaultItemAnimator as DefaultAnimator
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo as HolderInfo
import recycler.*
import recycler.ItemLayoutParams
import recycler.LayoutManagerBase
import service.ProvidedInstance
import subtitle.TimedCues
import text.TextViewHelper
import widget.AudioPlayerBinding
import widget.MenuHoverListener
import widget.WidgetCallback

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.data.DataFetcher

import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.HashMap
import java.util.IllegalFormatException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

// Shared implementation whose behaviour depends on [kind] and the wrapped [target].
open class ObjectWrapper(
    val target: Any?,
    val kind: Int
) : ChildBoundsCallback,
    ContentPayload,
    BindableQuery,
    DataLoaderFactory,
    AssetFetcherSource,
    UriFetcherFactory,
    InstanceProvider,
    StateListener,
    TimedCues,
    MenuHoverListener,
    WidgetCallback,
    ObjectFactory {

    /**
     * The id is both the kind and the selector for createTarget. For example, 21 yields an empty
     * CopyOnWriteArrayList and 24 yields IntCollector(3).
     */
    constructor(id: Int) : this(createTarget(id), id)
    /**
     * Gives kind 11 and a process-tagged prefix such as "UID: [10123]  PID: [4567] tag", which
     * logInfo later uses as the message context.
     */
    constructor(target: String) : this("UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] " + target, 11)
    /**
     * Copies the builder's map and then wraps the copy read-only, so later changes to the builder
     * do not show through. The values must actually be a HashMap.
     */
    constructor(target: ConfigBuilder) : this(Collections.unmodifiableMap(HashMap(target.values as HashMap<*, *>)), 18)
    /**
     * The buffer is big-endian and starts at position 0, with the given limit.
     */
    constructor(target: ByteArray, limit: Int) : this((ByteBuffer.wrap(target).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer, 9)
    /**
     * On API 25 and up it wraps a ContentInfoWrapper, and below that a ChangeIconBinding. Either
     * way the kind is 14.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) : this(if (Build.VERSION.SDK_INT >= 25) ContentInfoWrapper(contentUri, description, linkUri) else ChangeIconBinding(contentUri, description, linkUri, 16), 14)
    constructor(target: ContentInfo) : this(target as Any, 13)
    constructor(target: TextView) : this(TextViewHelper(target), 19)

    companion object {
        @JvmStatic
        fun formatLogMessage(context: String, message: String, vararg args: Any?): String {
            var address = message
            if (args.size > 0) {
                try {
                    // Locale.US keeps number formatting independent of the device locale.
                    address = String.format(Locale.US, message, *args)
                } catch (e: IllegalFormatException) {
                    Log.e("PlayCore", "Unable to format " + address, e)
                    address = "$address [${TextUtils.join(", ", args)}]"
                }
            }
            return "$context : $address"
        }

        // Any id other than 16, 21 or 24 falls back to an empty ArrayList.
        private fun createTarget(context: Int): Any {
            return when (context) {
                16 -> {
                    val mainLooper: Looper = Looper.getMainLooper()
                    // API 28 and up uses createAsync. Older versions reach the three-argument
                    // Handler constructor by reflection, passing true as the boolean.
                    if (Build.VERSION.SDK_INT >= 28) HandlerApi28.createAsync(mainLooper) else try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(mainLooper, null, true)
                    } catch (e: InvocationTargetException) {
                        // An exception thrown inside the constructor is rethrown as-is when it is
                        // unchecked, and wrapped otherwise.
                        val cause = e.cause
                        if (cause is RuntimeException) throw cause
                        if (cause is Error) throw cause
                        throw RuntimeException(cause)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        // If the constructor cannot be reached, this falls back to a plain Handler
                        // on the main looper.
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: IllegalAccessException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                }
                21 -> CopyOnWriteArrayList<Any>()
                24 -> IntCollector(3)
                else -> ArrayList<Any>()
            }
        }
    }

    /**
     * The parent end is the height minus the bottom padding. getParentStart returns the top
     * padding.
     */
    override fun getParentEnd(): Int {
        val layoutManager = target as LayoutManagerBase
        return layoutManager.height - layoutManager.getPaddingBottom()
    }

    override fun getChildAt(position: Int): View {
        return (target as LayoutManagerBase).getChildAt(position)
    }

    override fun getChildEnd(view: View?): Int {
        // The child end includes the bottom decoration inset and margin. For example, bottom 300,
        // inset 4 and margin 8 give 312.
        val widthToCheck = view!!.layoutParams as ItemLayoutParams
        val rect: Rect = (view.layoutParams as ItemLayoutParams).decorInsets
        return view.getBottom() + rect.bottom + widthToCheck.bottomMargin
    }

    /**
     * This and the other ContentInfo getters need the target from the ContentInfo constructor.
     */
    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun onStateChanged(state: Int) {}

    override fun bindTo(statement: QueryProgram) {
        val monthPaint = target as PooledQuery
        // Index 0 is skipped because SQLite bind indexes are 1-based and the arrays are indexed
        // the same way. For example, types [_, 1, 3] give bindLong(1) and then bindString(2). A
        // type code outside 1 to 5 binds nothing at that index.
        for (binding in 1 until monthPaint.bindingTypes.size) {
            when (monthPaint.bindingTypes[binding]) {
                1 -> statement.bindLong(binding, monthPaint.longBindings[binding])
                2 -> statement.bindDouble(binding, monthPaint.doubleBindings[binding])
                // A string or blob marked with its type code must be non-null, or !! throws.
                3 -> statement.bindString(binding, monthPaint.stringBindings[binding]!!)
                4 -> statement.bindBlob(binding, monthPaint.blobBindings[binding]!!)
                5 -> statement.bindNull(binding)
            }
        }
    }

    /**
     * The cues are treated as one event at time 0. A value of -1 reports no later event, and
     * getCues returns the whole target list for any time.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return -1
    }

    override fun onItemHoverEnter(menuBuilder: MenuBuilder, item: MenuEntry?) {
        val menu = target as CascadingPopup
        // A null token clears every pending hover callback, including those posted for other
        // menus.
        menu.subMenuHoverHandler.removeCallbacksAndMessages(null)
        val list = menu.showingMenus
        val size = list.size
        // The search finds the position of the hovered menu among the menus being shown. If it is
        // absent, the method returns without posting anything.
        var newIndex = 0
        while (true) {
            if (newIndex >= size) {
                newIndex = -1
                break
            }
            if (menuBuilder === list[newIndex].menu) {
                break
            }
            newIndex++
        }
        // The next menu in the list is the one to act on. For example, with three menus and a hit
        // at index 1, index 2 is chosen, while a hit at index 2 gives null.
        val subMenu = if (newIndex == -1) return else if (newIndex + 1 < menu.showingMenus.size) menu.showingMenus[newIndex + 1] else null
       // Tokening the action with menuBuilder lets onItemHoverExit cancel just this menu's pending
       // action. It runs 200 ms later on the uptime clock.
       menu.subMenuHoverHandler.postAtTime(DeferredAction(this, subMenu, item, menuBuilder, 1), menuBuilder, SystemClock.uptimeMillis() + 200)
    }

    override fun getEventTime(index: Int): Long {
        return 0L
    }

    override fun getChildStart(view: View): Int {
        val heightToCheck = view.layoutParams as ItemLayoutParams
        // The child start is top minus inset minus margin. For example, 100 - 4 - 8 = 88.
        val rect: Rect = (view.layoutParams as ItemLayoutParams).decorInsets
        return view.getTop() - rect.top - heightToCheck.topMargin
    }

    override fun getSource(): Int {
        return ((target as ContentInfo).source)
    }

    override fun buildFetcher(uri: Uri?): DataFetcher<*> {
        // The target must be a ContentResolver.
        return com.bumptech.glide.load.data.StreamLocalUriFetcher(target as ContentResolver, uri)
    }

    override fun create(): Any {
        // The target must be an AudioPlayerBinding, and each of its fields is cast to the type
        // that PendingJob expects.
        val audioWaveHeightPx = target as AudioPlayerBinding
        return  PendingJob(
            audioWaveHeightPx.firstExecutor as TaskExecutor,
            audioWaveHeightPx.secondExecutor as TaskExecutor,
            audioWaveHeightPx.thirdExecutor as TaskExecutor,
            audioWaveHeightPx.fourthExecutor as TaskExecutor,
            audioWaveHeightPx.firstCoordinator as JobCoordinator,
            audioWaveHeightPx.secondCoordinator as JobCoordinator,
            audioWaveHeightPx.binding as ChangeIconBinding
        )
    }

    override fun onItemHoverExit(menuBuilder: MenuBuilder, item: MenuEntry?) {
        val menu = target as CascadingPopup
        menu.subMenuHoverHandler.removeCallbacksAndMessages(menuBuilder)
    }

    /**
     * Kind 6 loads from an AssetManager target, and kind 7 builds a Resources-based loader from
     * the registry's Uri-to-InputStream loader. Any other kind hands this wrapper itself to
     * UriModelLoader.
     */
    override fun build(registry: LoaderRegistry): DataLoader = when (kind) {
        6 -> CompositeLoader(0, target as AssetManager, this)
        7 -> {
            val uriLoader = registry.build(Uri::class.java, InputStream::class.java)
            CompositeLoader(target as Resources, uriLoader)
        }
        else -> UriModelLoader(this)
    }

    override fun buildFetcher(assetManager: AssetManager?, assetPath: String?): DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamAssetPathFetcher(assetManager, assetPath)
    }

    override fun getSql(): String {
        return (target as PooledQuery).sql
    }

    override fun getCues(timeUs: Long): List<Any> {
        return (target as List<Any>)
    }

    override fun getFlags(): Int {
        return ((target as ContentInfo).flags)
    }

    override fun getParentStart(): Int {
        return (target as LayoutManagerBase).getPaddingTop()
    }

    override fun onSelected(position: Int) {}

    override fun toContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    override fun onScrolled(position: Int, positionOffset: Float) {}

    fun updateState(touchEvents: Int, endGame: Boolean) {
        // The value is added only when endGame is true. Otherwise the call changes nothing.
        val player = target as IntCollector
        if (endGame) {
            player.add(touchEvents)
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            // Only kind 13 prints the wrapped ContentInfo.
            13 -> "ContentInfoCompat{${(target as ContentInfo)}}"
            else -> super.toString()
        }
    }

    override fun getEventTimeCount(): Int = 1

    fun createResult(): ResultRecord {
        val config = (target as MapSource).snapshot()
        val verdict = ResultDetails()
        val source = ResultRecord()
        if (config.isNotEmpty()) {
            throw IllegalArgumentException()
        }
        source.entries = config
        source.details = verdict
        return source
    }

    fun readShortOrDefault(offset: Int): Short {
        // A buffer from the ByteArray constructor starts at position 0, so remaining() matches the
        // absolute offset read here. For example, with 10 remaining, offset 8 reads bytes 8 and 9,
        // while offset 9 returns -1. getShort(offset) does not move the position.
        val buffer = target as ByteBuffer
        if (buffer.remaining() - offset < 2) {
            return -1
        }
        return buffer.getShort(offset)
    }

    fun animateChangeOrAppear(
        recyclerView: BaseViewHolder,
        top: HolderInfo?,
        dx: HolderInfo
    ) {
        val host = target as RecyclerView
        // The holder is kept out of the recycle pool while its animation is pending.
        recyclerView.setIsRecyclable(false)
        val animator = host.itemAnimator as DefaultAnimator
        val started: Boolean
        // A move animation runs only when pre-layout info exists and the position changed.
        // Otherwise the view starts at alpha 0 and is queued as a pending addition. For example,
        // (0,0) to (0,50) moves.
        if (top != null && (top.left != dx.left || top.top != dx.top)) {
            started = animator.animateMove(recyclerView, top.left, top.top, dx.left, dx.top)
        } else {
            animator.resetAnimation(recyclerView)
            recyclerView.itemView.alpha = 0.0f
            animator.pendingAdditions.add(recyclerView)
            started = true
        }
        // The animation runner is posted only when the animator accepted work.
        if (started) {
            host.postAnimationRunner()
        }
    }

    fun animateMove(
        recyclerView: BaseViewHolder,
        top: HolderInfo,
        dx: HolderInfo?
    ) {
        val host = target as RecyclerView
        // The view is unscrapped and registered as animating, so it stays attached while it
        // disappears.
        host.recycler.unscrapView(recyclerView)
        host.addAnimatingView(recyclerView)
        recyclerView.setIsRecyclable(false)
        val animator = host.itemAnimator as DefaultAnimator
        val fromLeft = top.left
        val fromTop = top.top
        val view = recyclerView.itemView
        // Without post-layout info, the destination is the view's current position.
        val toLeft = if (dx == null) view.left else dx.left
        val toTop = if (dx == null) view.top else dx.top
        var started = true
        // A removed or unmoved holder is queued as a pending removal instead of moving.
        if (recyclerView.isRemoved() || (fromLeft == toLeft && fromTop == toTop)) {
            animator.resetAnimation(recyclerView)
            animator.pendingRemovals.add(recyclerView)
        } else {
            // The view is laid out at the destination with its size unchanged before the move is
            // handed to the animator.
            view.layout(toLeft, toTop, view.width + toLeft, view.height + toTop)
            started = animator.animateMove(recyclerView, fromLeft, fromTop, toLeft, toTop)
        }
        if (started) {
            host.postAnimationRunner()
        }
    }

    fun logInfo(message: String, vararg args: Any?) {
        // Level 4 is Log.INFO. Checking it first skips formatting when info logging is off. The
        // target must be the prefixed string.
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatLogMessage(target as String, message, *args))
        }
    }

    /**
     * The call is delegated to the wrapped provider, and a null result becomes a
     * NullPointerException with this message.
     */
    override fun get(): Any = (target as InstanceProvider).get() as ProvidedInstance? ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}
