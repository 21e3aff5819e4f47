/*
 * The fragment wires the notes list when its view is created. It builds the adapter on a vertical
 * LinearLayoutManager and attaches the back, header, search and add handlers. It also observes two
 * LiveData streams of the activity-scoped view model. Raw notes go to LambdaDispatcher kind 10 on
 * the view model, and sorted notes go to kind 5 on this fragment. The view lifecycle owns both
 * observers, so they stop when the view goes. The binding exists only between onCreateView and
 * onDestroyView.
 */
package secret.calculator.vault.ui.notepad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsLogger
import app.notepad.ui.ActivityViewModelProvider
import app.notepad.ui.NotesAdapter
import app.notepad.ui.NotesToolbarClickListener
import app.ui.dispatch.LambdaDispatcher
import app.vault.files2.NotesViewModel
import app.vault.listeners.MultiTextWatcher
import com.bumptech.glide.UiUtils
import databinding.FragmentAllNotesBinding
import secret.calculator.vault.R

/**
 * The notes list: the notes of the activity-scoped NotesViewModel, newest first or by name (the
 * saved "note_sort_option"), searched by title or content; a tap opens the note in WriteNoteScreen,
 * the add button opens an empty one, and each row's menu deletes its note.
 */
class AllNotesScreen : Fragment() {
    /**
     * Non-null only from onCreateView until onDestroyView; the !! reads throw outside that window.
     */
    var binding: FragmentAllNotesBinding? = null

    /**
     * JvmName renames the property getter so it does not clash with getViewModel below, which
     * would otherwise have the same JVM signature. The store, extras and factory all come from
     * ActivityViewModelProvider kinds 0, 1 and 2.
     */
    @get:JvmName("notesViewModel")
    val viewModel: NotesViewModel by createViewModelLazy(
        NotesViewModel::class,
        { ActivityViewModelProvider(this, 0)() as ViewModelStore },
        { ActivityViewModelProvider(this, 1)() as CreationExtras },
        { ActivityViewModelProvider(this, 2)() as ViewModelProvider.Factory },
    )

    /**
     * Set in onViewCreated, and replaced with a new adapter each time the view is recreated.
     * Reading it before the first set throws UninitializedPropertyAccessException.
     */
    lateinit var notesAdapter: NotesAdapter

    /**
     * Java-visible accessor returning the same lazily created view model.
     */
    fun getViewModel(): NotesViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAllNotesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on every view creation, including a return to this screen from the back stack.
        AnalyticsLogger.logEvent("all_notepad_screen", "all_notepad_screen_created")
        // Local non-null copy, so the rest of the setup needs no repeated !!.
        val binding = binding!!
        notesAdapter = NotesAdapter(this)
        binding.notesRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.notesRecycler.adapter = notesAdapter
        binding.backButton.setOnClickListener(NotesToolbarClickListener(this, 0))
        binding.headerView.setOnClickListener(NotesToolbarClickListener(this, 1))
        binding.searchInput.addTextChangedListener(MultiTextWatcher(this, 1))
        binding.addButton.setOnClickListener {
            // After the first navigation the current destination is no longer allNotesScreen, so a
            // quick second tap cannot navigate twice.
            if (UiUtils.isCurrentDestination(this, R.id.allNotesScreen)) {
                // Cleared while still on this screen, so the next screen finds no note selected.
                viewModel.selectedNote = null
                UiUtils.navigate(this, R.id.action_allNotesScreen_to_noteActionsScreen)
            }
        }
        // Each new query result is sorted again by the saved option; the sorted list is shown.
        viewModel.notes.observe(viewLifecycleOwner) { LambdaDispatcher(viewModel, 10).invoke(it) }
        // Because viewLifecycleOwner owns the observer, it is removed at onDestroyView and never
        // runs against the nulled binding.
        viewModel.sortedNotes.observe(viewLifecycleOwner) { LambdaDispatcher(this, 5).invoke(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views be collected while the fragment itself stays on
        // the back stack.
        binding = null
    }
}
