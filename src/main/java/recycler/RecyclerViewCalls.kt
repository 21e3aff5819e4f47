/*
 * These extensions reach non-public members of RecyclerView, its Recycler, DefaultItemAnimator and
 * ViewHolder by name through reflection, marking each one accessible before use. Nothing is
 * cached, so every call repeats the lookup. A missing member throws NoSuchMethodException or
 * NoSuchFieldException. An exception raised inside an invoked method arrives wrapped in
 * InvocationTargetException. The pending lists are the animator's own list objects, so adding to
 * them or clearing them changes what it will animate.
 */
package recycler

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

// RecyclerView's and DefaultItemAnimator's own package-private steps that the copied animation
// code calls, under their own names; they are reached by reflection, as they are not public.

private fun Any.field(owner: Class<*>, name: String): Any? =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** postAnimationRunner: runs the pending animations on the next frame. */
fun RecyclerView.postAnimationRunner() {
    // The method is looked up on RecyclerView's class literal, not the receiver's runtime class,
    // because getDeclaredMethod ignores superclasses and would not find it on a subclass.
    RecyclerView::class.java.getDeclaredMethod("postAnimationRunner").apply { isAccessible = true }.invoke(this)
}

/** addAnimatingView: keeps the holder's view attached (hidden) while it animates. */
fun RecyclerView.addAnimatingView(holder: RecyclerView.ViewHolder) {
    // The parameter type must be exactly RecyclerView.ViewHolder, because getDeclaredMethod
    // matches parameter classes exactly.
    RecyclerView::class.java.getDeclaredMethod("addAnimatingView", RecyclerView.ViewHolder::class.java)
        .apply { isAccessible = true }.invoke(this, holder)
}

/** The list's recycler. */
val RecyclerView.recycler: RecyclerView.Recycler
    get() = field(RecyclerView::class.java, "mRecycler") as RecyclerView.Recycler

/** unscrapView: takes the holder out of the recycler's scrap. */
fun RecyclerView.Recycler.unscrapView(holder: RecyclerView.ViewHolder) {
    // Call this on the object from the recycler property, because the method is declared on
    // Recycler, not on RecyclerView.
    RecyclerView.Recycler::class.java.getDeclaredMethod("unscrapView", RecyclerView.ViewHolder::class.java)
        .apply { isAccessible = true }.invoke(this, holder)
}

/** The additions waiting to animate. */
@Suppress("UNCHECKED_CAST")
val DefaultItemAnimator.pendingAdditions: ArrayList<RecyclerView.ViewHolder>
    get() = field(DefaultItemAnimator::class.java, "mPendingAdditions") as ArrayList<RecyclerView.ViewHolder>

/** The removals waiting to animate. */
@Suppress("UNCHECKED_CAST")
val DefaultItemAnimator.pendingRemovals: ArrayList<RecyclerView.ViewHolder>
    get() = field(DefaultItemAnimator::class.java, "mPendingRemovals") as ArrayList<RecyclerView.ViewHolder>

/** resetAnimation: ends the holder's running animation and restores its view. */
fun DefaultItemAnimator.resetAnimation(holder: RecyclerView.ViewHolder) {
    // An exception thrown by the animator's method comes back wrapped in
    // InvocationTargetException, not as itself.
    DefaultItemAnimator::class.java.getDeclaredMethod("resetAnimation", RecyclerView.ViewHolder::class.java)
        .apply { isAccessible = true }.invoke(this, holder)
}

/** isRemoved: whether the holder's item was removed from the adapter. */
fun RecyclerView.ViewHolder.isRemoved(): Boolean =
    RecyclerView.ViewHolder::class.java.getDeclaredMethod("isRemoved").apply { isAccessible = true }.invoke(this) as Boolean
