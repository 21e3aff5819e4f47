/*
 * Lets the user write a new note or edit one, with title and content fields and a formatted date
 * line. When the NotesViewModel holds a selected note, its fields and date fill the form;
 * otherwise the current time is shown. The on-screen back and save buttons go to
 * WriteNoteClickListener, with codes 0 and 1. The system back button uses the same code-0 path.
 * onPause calls saveNote unless noteDiscarded is set, so leaving the screen saves by default, and
 * onDestroyView clears selectedNote.
 */
package secret.calculator.vault.ui.notepad

import app.analytics.AnalyticsLogger.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.activity.OnBackPressedCallback
import com.bumptech.glide.UiUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.WriteNoteBinding
import secret.calculator.vault.R
import utils.showLogE
import app.vault.files2.NotesViewModel
import app.notepad.ui.WriteNoteClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Screen for writing a new note or editing the one held in the activity-scoped NotesViewModel. A
 * non-null selectedNote means edit mode; null means a new note.
 */
@AndroidEntryPoint
class WriteNoteScreen : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! here assumes the view
     * still exists.
     */
    var binding: WriteNoteBinding? = null

    private val viewModel: NotesViewModel by activityViewModels()
    /**
     * Exposes the private view model to outside callers under the JVM name notesViewModel.
     */
    @JvmName("notesViewModel") fun getViewModel() = viewModel
    /**
     * When true, onPause skips saveNote, so the typed text is not written.
     */
    var noteDiscarded: Boolean = false
    private lateinit var backPressedCallback: OnBackPressedCallback
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding = WriteNoteBinding.inflate(inflater, container, false)


        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because the view model is shared with the activity, clearing it here makes the next
        // opening start in new-note mode unless selectedNote is set again.
        viewModel.selectedNote = null

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("write_notepad_screen", "write_notepad_screen_created")
        showLogE("CLICKEDNOTE ${viewModel.selectedNote}")
        val binding = binding!!
        if (viewModel.selectedNote != null) {
            binding.titleInput.setText(viewModel.selectedNote?.title)
            binding.contentInput.setText(viewModel.selectedNote?.content)
            // Passed to Date(long), so the stored value is epoch milliseconds.
            val date = viewModel.selectedNote!!.date
            // Day, short month name, year and 12-hour time with an AM/PM marker, in the device
            // locale.
            val sdf = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
            val formattedDate = sdf.format(Date(date))
            binding.dateText.text = formattedDate
            binding.headerText.text = requireContext().getString(R.string.edit_note)
        } else {
            binding.headerText.text = requireContext().getString(R.string.write_note)
            val currentDate = Date()
            val sdf = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
            val formattedDate = sdf.format(currentDate)
            binding.dateText.text = formattedDate

        }
        // The integer picks the action inside WriteNoteClickListener: 0 for back, 1 for save.
        binding.backButton.setOnClickListener(WriteNoteClickListener(this, 0))
        binding.saveButton.setOnClickListener(WriteNoteClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()

        // Add back button handler
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // System back runs the same listener as tapping the on-screen back button.
                WriteNoteClickListener(this@WriteNoteScreen, 0).onClick(binding!!.backButton)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

    }

    /**
     * Nothing is written when the trimmed title is blank or when title and content match the
     * opened note. Every path ends in navigateUp, which runs only when UiUtils.navController returns non-null.
     */
    fun saveNote() {

        val title = binding!!.titleInput.text.toString().trim()
        val content = binding!!.contentInput.text.toString().trim()



        if (title.isEmpty() || title.isBlank()) {

            UiUtils.navController(this)?.navigateUp()

        } else {


            // For a new note selectedNote is null, so null == title is false and addNote always
            // runs.
            if (viewModel.selectedNote?.title == title && viewModel.selectedNote?.content == content) {

                UiUtils.navController(this)?.navigateUp()

            } else {
                // Reached for a new note, or when either trimmed field differs from the opened
                // note, for example the same title with changed content.
                viewModel.addNote(title, content)
                UiUtils.navController(this)?.navigateUp()
            }


        }

    }

    override fun onPause() {
        super.onPause()

        if (!noteDiscarded) {
            // saveNote ends in navigateUp on every path, so pausing here also moves navigation up
            // a level.
            saveNote()
        }

        // A fresh callback is created in each onResume and removed here, so at most one is
        // registered while the screen is resumed.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
    }
}
