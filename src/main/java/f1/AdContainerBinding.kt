package f1

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Binding of the banner-shaped ad include (layout ad_banner_container, included as id 0x7f0a0077
 * in the language screen); LanguageScreen looks its views up and builds it.
 */
class AdContainerBinding(
    val adsMainLayout: ConstraintLayout,
    val adsContainerLayout: FrameLayout,
    val txtAdsUnavailable: TextView,
    val adsProgress: FrameLayout
)
