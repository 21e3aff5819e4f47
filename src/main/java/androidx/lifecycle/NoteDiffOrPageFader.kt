/*
 * One object serves both roles; neither method reads kind, so the caller chooses the role by where
 * it installs the instance.
 */
package androidx.lifecycle

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager.widget.ViewPager
import secret.calculator.vault.data.models.Note

/**
 * Two small helpers, told apart by [kind]: 26 compares notes for the notes list's differ (same
 * id, equal content); 27 is the onboarding pager's page transformer, fading a page out as it
 * slides away from the centre.
 */
class NoteDiffOrPageFader(val kind: Int) : DiffUtil.ItemCallback<Any?>(), ViewPager.PageTransformer {

    /**
     * Identity is the id alone, so an edited note keeps its row and is reported as a change, not a
     * remove plus an insert.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as Note).id == (newItem as Note).id

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun transformPage(page: View, position: Float) {
        // At one page away or more the page is hidden; in between alpha falls linearly, so
        // position -0.25 gives 0.75 and 0.5 gives 0.5.
        page.alpha = if (position <= -1f || position >= 1f) 0f else 1f - Math.abs(position)
    }
}
