/*
 * Shows a list of languages in a RecyclerView and highlights the one whose code equals
 * selectedLang. onCreateViewHolder inflates a row, looks up its four child views and wraps them in
 * a LanguageItemBinding held by a LanguageViewHolder. onBindViewHolder then fills that binding
 * from items[position]. Both items and selectedLang are plain mutable fields, and nothing here
 * tells the RecyclerView when they change, so the caller has to request a redraw.
 */
package app.language.ui

import recycler.BaseRecyclerAdapter
import recycler.BaseViewHolder
import bindings.LanguageItemBinding
import models.LanguageItem
import secret.calculator.vault.ui.languages.LanguageScreen
import androidx.viewbinding.ViewBindings as ViewFinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class LanguageAdapter(
    val screen: LanguageScreen,
    val activity: FragmentActivity,
) : BaseRecyclerAdapter() {

    /**
     * Row data for the list; getItemCount returns its size, so an empty list shows no rows.
     */
    var items: List<LanguageItem> = emptyList()

    /**
     * Compared with each LanguageItem.code in onBindViewHolder; until it is reassigned, only an
     * item whose code is "en" shows as selected.
     */
    var selectedLang: String = "en"

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as LanguageViewHolder
        val languageModel = items[position]
        val binding = viewHolder.binding
        binding.flagImage.setImageResource(languageModel.flagRes)
        val nameText = binding.languageName
        nameText.text = languageModel.name
        val adapter = viewHolder.adapter
        // Reads selectedLang through the holder's adapter reference, and the row is highlighted
        // only on an exact string match.
        val isSelected = languageModel.code == adapter.selectedLang
        val checkIcon = binding.checkIcon
        val itemBackground: View = binding.itemBackground
        val context = adapter.activity
        // Both branches set the tint, the text color and the check icon, so a recycled row never
        // keeps the look of the item it showed before.
        if (isSelected) {
            itemBackground.backgroundTintList = ContextCompat.getColorStateList(context, 2131100431)
            nameText.setTextColor(ContextCompat.getColor(context, 2131100458))
            checkIcon.setImageResource(2131231204)
        } else {
            itemBackground.backgroundTintList = ContextCompat.getColorStateList(context, 2131099773)
            nameText.setTextColor(ContextCompat.getColor(context, 2131099682))
            checkIcon.setImageResource(2131231243)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558525, parent, false)
        // Id of the first child view that could not be found
        var missingId = 2131362316
        // Each lookup runs only after the previous one succeeded, and missingId is moved ahead
        // before each one, so the exception below names the first of the four views that is
        // absent.
        val flagImage = ViewFinder.findChildViewById(view, 2131362316) as ImageView?
        if (flagImage != null) {
            missingId = 2131362317
            val checkIcon = ViewFinder.findChildViewById(view, 2131362317) as ImageView?
            if (checkIcon != null) {
                missingId = 2131362318
                val itemBackground = ViewFinder.findChildViewById(view, 2131362318) as ConstraintLayout?
                if (itemBackground != null) {
                    missingId = 2131362319
                    val languageName = ViewFinder.findChildViewById(view, 2131362319) as TextView?
                    if (languageName != null) {
                        // The inflated root must itself be a ConstraintLayout, or this cast
                        // throws.
                        val binding = LanguageItemBinding(view as ConstraintLayout, flagImage, checkIcon, itemBackground, languageName)
                        return LanguageViewHolder(this, binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Thrown instead of returning a holder, so a row layout that lacks any required view fails
        // as soon as the first row is created.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
