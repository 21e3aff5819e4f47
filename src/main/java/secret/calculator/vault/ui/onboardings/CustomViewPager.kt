package secret.calculator.vault.ui.onboardings

import android.content.Context
import android.util.AttributeSet
import pager.ViewPagerScroller
import androidx.viewpager.widget.ViewPager as BaseViewPager

class CustomViewPager : BaseViewPager {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Puts a ViewPagerScroller into the parent's private field "mScroller". If the field is missing or
     * inaccessible, the trace is printed and the parent's scroller stays.
     */
    init {
        try {
            // Access the scroller field in the parent class using reflection
            val field = BaseViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true

            // Create and set the custom scroller
            val scroller = ViewPagerScroller(context)
            field.set(this, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
