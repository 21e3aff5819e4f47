/*
 * Supplies the onboarding ViewPager with one inflated page per item. Each page shows an image, a
 * heading and a message, plus a next button wired to a listener that knows the page's position.
 * Pages are added to the container when created and removed when destroyed. The page view itself
 * is the key object, so isViewFromObject compares by identity.
 */
package onboarding.pager

import android.database.DataSetObservable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import model.FileOptionsItem
import secret.calculator.vault.R
import secret.calculator.vault.ui.onboardings.OnboardMain

class OnboardingPagerAdapter(
    @JvmField val fm: FragmentActivity?,
    @JvmField val items: List<Any?>,
    @JvmField val activity: OnboardMain?,
) : PagerAdapter() {

    init {
        // The observable is created but not kept
        DataSetObservable()
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each item must be a FileOptionsItem; any other type throws ClassCastException when its
        // page is built.
        val item = items[position] as FileOptionsItem
        val page = LayoutInflater.from(container.context).inflate(R.layout.onboard_page, container, false)
        page.findViewById<ImageView>(R.id.onboard_image).setImageResource(item.imageRes)
        page.findViewById<TextView>(R.id.onboard_heading).text = item.heading
        page.findViewById<TextView>(R.id.onboard_message).text = item.message
        page.findViewById<View>(R.id.onboard_next).setOnClickListener(NextButtonClickListener(this, position))
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
