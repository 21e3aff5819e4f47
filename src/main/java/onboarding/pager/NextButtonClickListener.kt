/*
 * Moves the onboarding pager forward one page on each next-button click. On the last page it logs
 * an analytics event and opens the permission dialog, but only when the onboarding nav host is the
 * current destination.
 */
package onboarding.pager

import app.analytics.AnalyticsLogger
import android.view.View
import app.logging.AppLogger
import secret.calculator.vault.R

class NextButtonClickListener(
    @JvmField val adapter: OnboardingPagerAdapter,
    @JvmField val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Throws if the adapter was built without an activity.
        val onboardMain = adapter.activity!!
        AppLogger.log(onboardMain, "onNextButtonClick position " + position + " ")
        val customViewPager = onboardMain.binding.viewPager
        val currentItem = customViewPager.currentItem
        val pagerAdapter = customViewPager.adapter
        // This holds the last index, not the count. With 3 items it is 2: a click on page 0 moves
        // to page 1, and a click on page 2 navigates. With no adapter it is 0.
        val itemCount = if (pagerAdapter != null) (pagerAdapter as OnboardingPagerAdapter).items.size - 1 else 0
        if (currentItem != itemCount) {
            AppLogger.log(onboardMain, "onNextButtonClick not last ")
            customViewPager.setCurrentItem(currentItem + 1, true)
        } else {
            AppLogger.log(onboardMain, "onNextButtonClick last ")
            AnalyticsLogger.logEvent("onboard_screen", "onboard_next")
            if (com.bumptech.glide.UiUtils.isCurrentDestination(onboardMain, R.id.navHostFragmentOnboard)) {
                com.bumptech.glide.UiUtils.navigate(onboardMain, R.id.onboardingPermissionDialog, null, null)
            }
        }
    }
}
