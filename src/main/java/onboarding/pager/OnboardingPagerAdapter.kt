package onboarding.pager

import android.database.DataSetObservable
import androidx.fragment.app.J
import pager.PagerAdapter
import secret.calculator.vault.ui.onboardings.OnboardMain

/**
 * items is kept by reference; the next-button listener reads its size to find the last page.
 */
class OnboardingPagerAdapter(
    @JvmField val fm: J?,
    @JvmField val items: MutableList<Any?>,
    @JvmField val activity: OnboardMain?,
) : PagerAdapter() {

    init {
        // The observable is created but not kept
        DataSetObservable()
    }
}
