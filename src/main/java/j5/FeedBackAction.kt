/*
 * Runs a feedback-screen button: kind 0 checks the typed text, hands it to a mail app through a
 * system chooser and then closes the screen; every other kind only closes it. The text is read
 * from the screen's binding at the moment of the press.
 */
package j5

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import secret.calculator.vault.R
import secret.calculator.vault.ui.feedback.FeedBackScreen

/**
 * The feedback screen's actions: kind 0 submits the text (an email chooser addressed to the
 * feedback address, as the rate dialog's low-rating path) and closes the screen; any other kind
 * closes it.
 */
class FeedBackAction(
    val activity: FeedBackScreen,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val text = activity.binding.editText.text.toString()
                // Empty or whitespace-only text returns early, so the screen stays open for the
                // user to type.
                if (text.isBlank()) {
                    Toast.makeText(activity, activity.getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show()
                    return
                }
                // Uri.encode percent-escapes the subject and body, so an & or ? typed in the text
                // cannot split the query; for example "a&b" becomes "a%26b".
                val mailto = "mailto:feedback@mail.example" +
                        "?subject=" + Uri.encode(activity.getString(R.string.app_name) + " Feedback") +
                        "&body=" + Uri.encode(text)
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse(mailto)
                try {
                    activity.startActivity(Intent.createChooser(emailIntent, "Send email"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached even when starting the chooser threw, so a non-blank submit always
                // closes the screen.
                activity.finish()
            }
            else -> activity.finish()
        }
    }
}
