/*
 * Holds the home screen's views passed in by its builder. At construction it looks three more text
 * views up under the same root. Every field is a reference to a view, so updating a count or text
 * through this binding changes the shown layout directly.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import adlayout.AdContainerBinding
import com.google.android.material.card.MaterialCardView
import secret.calculator.vault.R

/**
 * Home (layout fragment_home_screen_new), built by HomeScreen.onCreateView from its lookups. The
 * section counts are the five vault counts (images, videos, audios, documents, files); the storage
 * texts and the path/item texts of the helpers are looked up in the same root.
 */
class FragmentHomeScreenNewBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val nativeAdLayout: AdContainerBinding,
    @JvmField val galleryCount: TextView,
    @JvmField val galleryCard: ConstraintLayout,
    @JvmField val lockButton: FrameLayout,
    @JvmField val filesCard: MaterialCardView,
    @JvmField val videosCount: TextView,
    @JvmField val videosCard: ConstraintLayout,
    @JvmField val notesCountText: TextView,
    @JvmField val notesCard: ConstraintLayout,
    @JvmField val audioCount: TextView,
    @JvmField val audioCard: ConstraintLayout,
    @JvmField val documentsCount: TextView,
    @JvmField val documentsCard: ConstraintLayout,
    @JvmField val changeIconButton: FrameLayout,
    @JvmField val shimmerFrame: FrameLayout,
    @JvmField val headerTitle: TextView,
    @JvmField val line: View,
    @JvmField val filesCount: TextView,
    @JvmField val settingsCard: ConstraintLayout,
) {
    /**
     * These lookups run in the constructor after root is assigned, so root must already contain
     * the ids. A null from findViewById is rejected here by Kotlin's non-null check with a
     * NullPointerException.
     */
    @JvmField val usedStorageText: TextView = root.findViewById(R.id.used_storage_text)
    @JvmField val totalStorageText: TextView = root.findViewById(R.id.total_storage_text)
    /**
     * itemCount is backed by header_subtitle.
     */
    @JvmField val itemCount: TextView = root.findViewById(R.id.header_subtitle)
}
