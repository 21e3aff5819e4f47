/*
 * Builds a screen with a header, a text field and an action button by inflating its layout by
 * hand. Eleven child views must exist, checked in a fixed order, and seven of them are kept with
 * the root in an AudioPlayerBinding. Before each lookup its id goes into missingId, so any view
 * that is not found drops out of the nested ifs to a single throw that names it, while success
 * returns early. After setContentView the activity adds insets handling on R.id.main and two click
 * actions. It then chooses between two header arrangements based on the fromSettings intent extra.
 */
package secret.calculator.vault.ui.feedback

import androidx.core.view.ViewCompat

import androidx.viewbinding.ViewBindings as ViewFinder

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import insets.InsetsListener

import androidx.activity.enableEdgeToEdge

import androidx.appcompat.app.AppCompatActivity

import j5.FeedBackAction

import n.AudioPlayerBinding

import secret.calculator.vault.R

class FeedBackScreen : AppCompatActivity() {

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    //region Variables
    lateinit var binding: AudioPlayerBinding
    //endregion

    //region On Create
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflated with no parent and attachToRoot false; the root only gets layout params when
        // setContentView adds it.
        val view = layoutInflater.inflate(2131558429, null, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = 2131361813
        val headerLayout = ViewFinder.findChildViewById(view, 2131361813) as ConstraintLayout?
        if (headerLayout != null) {
            missingId = 2131361968
            val actionFrame = ViewFinder.findChildViewById(view, 2131361968) as FrameLayout?
            if (actionFrame != null) {
                missingId = 2131361970
                // This lookup and three later TextView lookups only test that the view exists;
                // none of those four views is passed to the binding.
                if (ViewFinder.findChildViewById(view, 2131361970) as ImageView? != null) {
                    missingId = 2131362330
                    // No cast is applied here, so a view of any type with this id passes the check
                    // and is stored as a plain View.
                    val dividerView: View? = ViewFinder.findChildViewById(view, 2131362330)
                    if (dividerView != null) {
                        // This cast is not null-checked, so a root of another type fails with
                        // ClassCastException rather than the missing-view exception.
                        val root = view as ConstraintLayout
                        missingId = 2131362352
                        val contentLayout = ViewFinder.findChildViewById(view, 2131362352) as ConstraintLayout?
                        if (contentLayout != null) {
                            missingId = 2131362546
                            val titleText = ViewFinder.findChildViewById(view, 2131362546) as TextView?
                            if (titleText != null) {
                                missingId = 2131362635
                                if (ViewFinder.findChildViewById(view, 2131362635) as TextView? != null) {
                                    missingId = 2131362636
                                    if (ViewFinder.findChildViewById(view, 2131362636) as TextView? != null) {
                                        missingId = 2131362638
                                        val actionButton =
                                            ViewFinder.findChildViewById(view, 2131362638) as MaterialButton?
                                        if (actionButton != null) {
                                            missingId = 2131362684
                                            if (ViewFinder.findChildViewById(view, 2131362684) as TextView? != null) {
                                                missingId = 2131362719
                                                val editText =
                                                    ViewFinder.findChildViewById(view, 2131362719) as EditText?
                                                if (editText != null) {
                                                    // The arguments are the root followed by the seven
                                                    // kept views, in the same order in which they were
                                                    // looked up.
                                                    binding = AudioPlayerBinding(
                                                        root, headerLayout, actionFrame, dividerView,
                                                        contentLayout, titleText, actionButton, editText
                                                    )
                                                    setContentView(root)

                                                    // Must come after setContentView, because
                                                    // findViewById searches the content that was just
                                                    // set; the view is found by R.id.main and not
                                                    // through the binding.
                                                    ViewCompat.setOnApplyWindowInsetsListener(
                                                        findViewById<View>(R.id.main),
                                                        InsetsListener(4)
                                                    )

                                                    // Both clicks use FeedBackAction and differ only in
                                                    // the second argument: 0 for the action button and 1
                                                    // for the action frame.
                                                    UiUtils.onClick(binding.actionButton, FeedBackAction(this, 0))

                                                    UiUtils.onClick(binding.actionFrame, FeedBackAction(this, 1))

                                                    // getBooleanExtra returns false when the extra is
                                                    // absent, so a launch without fromSettings takes the
                                                    // else branch.
                                                    if (intent.getBooleanExtra("fromSettings", false)) {
                                                        UiUtils.show(binding.headerLayout)
                                                        val title = getString(R.string.feedback_submit_first)
                                                        binding.titleText.text = title
                                                        // Padding is set in both branches, so the layout
                                                        // file's padding for contentLayout never remains.
                                                        // With the header shown it is zero, and with the
                                                        // header hidden it is _10sdp on every side.
                                                        binding.contentLayout.setPadding(0, 0, 0, 0)
                                                    } else {
                                                        UiUtils.hide(binding.headerLayout)
                                                        // getDimensionPixelSize converts the dimension to a
                                                        // whole number of pixels for setPadding.
                                                        val padding =
                                                            resources.getDimensionPixelSize(R.dimen._10sdp)
                                                        binding.contentLayout.setPadding(
                                                            padding, padding, padding, padding
                                                        )
                                                    }
                                                    // This is the only exit from onCreate that does not
                                                    // throw; every failed lookup falls through to the
                                                    // code below.
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the view whose id was recorded last, which is the first one that was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    //endregion
}
