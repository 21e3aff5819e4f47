/*
 * Handles text changes for three screens, picked by mode, and casts owner to the screen that mode
 * expects, so a mismatched owner throws ClassCastException. Mode 0 serves calculator input: after
 * each change the blinking cursor shows only while the input is empty, and resultPending is set
 * when the input ends with an operator. Mode 1 serves note search: each change rebuilds
 * viewModel.sortedNotes from viewModel.notes. Any other mode serves the security-question answer:
 * it hides the warning during the change, then sets isInputValid and the submit button tint.
 */
package app.vault.listeners

import android.support.v4.media.session.AppPrefs
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import app.vault.files2.NotesViewModel
import secret.calculator.vault.data.models.Note as NoteEntity
import app.sorting.SortComparator
import com.bumptech.glide.UiUtils
import androidx.core.content.ContextCompat as PermissionChecker
import app.logging.AppLogger
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator.CalculatorScreen
import secret.calculator.vault.ui.notepad.AllNotesScreen
import secret.calculator.vault.ui.password_recovery.SecurityQuestionScreen

class MultiTextWatcher(
    private val owner: Fragment,
    private val mode: Int
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        when (mode) {

            0 -> {

                val screen = owner as CalculatorScreen

                // Null or empty input shows the cursor and restarts blinkAnimation. Any text stops
                // the animation before hiding the cursor.
                if (!editable.isNullOrEmpty()) {
                    screen.binding.blinkingCursor.clearAnimation()
                    UiUtils.hide(screen.binding.blinkingCursor)
                } else {
                    UiUtils.show(screen.binding.blinkingCursor)
                    screen.binding.blinkingCursor.startAnimation(screen.blinkAnimation)
                }

                val input = editable.toString()

                // This watcher only sets resultPending and never clears it. Typing "5+" sets it,
                // and clearing it is left to other code such as backspace.
                if (CalculatorScreen.endsWithOperator(input)) {
                    screen.resultPending = true
                }
            }
            // Mode 1 does all its work in onTextChanged, so nothing happens here after the change.
            1 -> {}
            else -> {

                val screen = owner as SecurityQuestionScreen

                // An empty answer greys the submit button and clears isInputValid; any text
                // makes the button accent-coloured.
                if (editable.isNullOrEmpty()) {
                    screen.isInputValid = false
                    screen.binding.submitButton.backgroundTintList = PermissionChecker.getColorStateList(
                        screen.requireContext(),
                        R.color.grey
                    )
                } else {
                    screen.isInputValid = true
                    screen.binding.submitButton.backgroundTintList = PermissionChecker.getColorStateList(
                        screen.requireContext(),
                        R.color.accent
                    )
                }
            }
        }
    }

    private fun handleBeforeChange(
        start: Int,
        before: Int,
        count: Int,
        sequence: CharSequence?
    ) {
    }

    private fun handleChangeCount(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    private fun handleChangeStart(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    private fun handleChangeEnd(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    private fun handleEditable(editable: Editable?) {}

    /**
     * No mode reacts before a change; every branch is empty.
     */
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = when (mode) {
        0 -> {}
        1 -> {}
        else -> {}
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        when(mode) {
            0 ->    {}

            1 -> {
                val text = charSequence.toString()
                val screen = owner as AllNotesScreen
                AppLogger.log(screen, "observeNotes FRAGMENT doOnTextChanged $charSequence")

                val viewModel :NotesViewModel =  screen.viewModel
                val query = text
                AppLogger.log(viewModel, "observeNotes viewmodel searchNotes called")
                // an unset LiveData value counts as no notes yet
                val current = viewModel.notes.value
                // A null notes value returns before sortedNotes is touched, so sortedNotes keeps
                // its previous list.
                val fullList = current as List<*>? ?: return
                val toUpdate = viewModel.sortedNotes
                // A blank query, including whitespace only, shows all notes ordered by the saved
                // note_sort_option, which defaults to "time". An unrecognised option keeps the
                // order of the notes list.
                val sourceList =  if (query.isBlank() || query.isEmpty()) {
                    val sort = AppPrefs.prefs.getString("note_sort_option", "time")

                    when {
                        sort == "time" -> {
                            fullList.sortedWith(SortComparator(16))
                        }

                        sort == "name" -> {
                            fullList.sortedWith(SortComparator(15))
                        }

                        else -> {
                            fullList
                        }
                    }
                } else {
                    // Otherwise a note matches when its title or content contains the query,
                    // ignoring case; for example, "Shop" matches a note titled "shopping list".
                    // The filtered list keeps source order and is not re-sorted.
                    fullList.filter { note ->
                        note as NoteEntity
                        note.title.contains(query, true) ||
                                note.content.contains(query, true)
                    }
                }

                // publish the filtered or sorted notes
                toUpdate.value = sourceList as List<NoteEntity>
            }
            else -> {
                // Any edit to the answer hides the warning before afterTextChanged re-checks
                // validity.
                val screen = owner as SecurityQuestionScreen
                val warning = screen.binding.warning
                UiUtils.hide(warning)
            }
        }
    }
}
