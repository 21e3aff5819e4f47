/*
 * Opens the feedback activity with the extra that settings passes, then taps its submit and close
 * controls. Submit is first refused on an empty form. With text filled in, it starts a chooser
 * whose wrapped intent is a mail intent carrying that text, and then finishes. Close finishes
 * without starting any activity.
 */
package secret.calculator.vault.ui

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import secret.calculator.vault.R
import secret.calculator.vault.ui.feedback.FeedBackScreen

/** The feedback form, as settings opens it. */
@RunWith(RobolectricTestRunner::class)
class FeedBackTest {

    private fun open(): FeedBackScreen {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedBackScreen::class.java)
            .putExtra("fromSettings", true)
        // Passing the intent to buildActivity makes getIntent() inside the activity return it,
        // extra included.
        return Robolectric.buildActivity(FeedBackScreen::class.java, intent).setup().get()
    }

    @Test
    fun submitRefusesAnEmptyFormThenMailsTheTextAndCloses() {
        val activity = open()
        activity.binding.actionButton.tap()
        // An empty text field produces a toast, and the activity keeps running.
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.binding.editText.setText("More themes please")
        activity.binding.actionButton.tap()
        val chooser = shadowOf(activity).nextStartedActivity
        // The started intent is a chooser. The mail intent it wraps sits in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The typed text is percent-encoded into the mailto URI, with each space becoming %20.
        assertTrue(mail.dataString!!.contains("More%20themes%20please"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeLeavesWithoutSending() {
        val activity = open()
        activity.binding.actionFrame.tap()
        assertTrue(activity.isFinishing)
        // A null here means close started no activity at all.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
