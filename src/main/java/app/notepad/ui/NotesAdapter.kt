/*
 * Displays notes in a RecyclerView whose list is held by NotesDiffer, not by a field of the
 * adapter. The init block builds that differ from a diff callback, a two-thread executor shared
 * across instances, and ListUpdater as its update callback, so list comparisons run off the main
 * thread. onCreateViewHolder builds a NoteItemBinding from the inflated row. onBindViewHolder
 * fills it from differ.currentList and wires the menu button and the row tap.
 */
package app.notepad.ui

import C0.ListAdapterListener
import recycler.BaseRecyclerAdapter
import androidx.recyclerview.widget.AsyncDifferConfig
import C0.NotesDiffer
import recycler.BaseViewHolder
import app.adapter.ListUpdater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.NoteDiffOrPageFader
import com.bumptech.glide.UiUtils
import app.ui.listeners.MultiClickListener
import secret.calculator.vault.data.models.Note
import notes.NoteItemBinding
import androidx.viewbinding.ViewBindings as ViewFinder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import secret.calculator.vault.ui.notepad.AllNotesScreen

class NotesAdapter(val screen: AllNotesScreen) :

    BaseRecyclerAdapter() {

    /**
     * The single source of rows: getItemCount and onBindViewHolder both read differ.currentList,
     * so the count and the bound items always come from the same list.
     */
    val differ: NotesDiffer

    init {
        val differCallback = NoteDiffOrPageFader(26)
        val listListener = ListAdapterListener(this)
        val updateCallback = ListUpdater(this, 1)
        // Shared background executor for list diffing, created once
        synchronized(C0.DiffExecutorHolder.LOCK) {
            if (C0.DiffExecutorHolder.executor == null) {
                C0.DiffExecutorHolder.executor = Executors.newFixedThreadPool(2)
            }
        }
        val diffExecutor: ExecutorService = C0.DiffExecutorHolder.executor
        // setBackgroundThreadExecutor makes the diff computation run on the shared pool instead of
        // the differ's default executor.
        val config = AsyncDifferConfig.Builder(differCallback).setBackgroundThreadExecutor(diffExecutor).build()
        differ = NotesDiffer(updateCallback, config)
        differ.listeners.add(listListener)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as NotesViewHolder
        // Every item in the differ's list must be a Note, or this cast throws.
        val note = differ.currentList[position] as Note
        val binding = viewHolder.binding
        (binding.titleText as TextView).text = note.title
        (binding.contentText as TextView).text = note.text
        // Date reads note.timestamp as epoch milliseconds, and the pattern prints a two-digit day,
        // the abbreviated month name in the device locale, and a four-digit year.
        val date = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(note.timestamp))
        (binding.dateText as TextView).text = date
        (binding.menuButton as ImageView).setOnClickListener(MultiClickListener(3, viewHolder, note))
        val root = binding.root as ConstraintLayout
        UiUtils.onClick(root, NoteActions(0, viewHolder.adapter, note))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558581, parent, false)
        // Id of the first child view that could not be found
        var missingId = 2131362058
        // missingId is moved ahead before each lookup, and each lookup runs only if the one before
        // it succeeded, so the exception reports the first of the six views that is absent.
        val background = ViewFinder.findChildViewById<View>(view, 2131362058)
        if (background != null) {
            missingId = 2131362330
            val separator = ViewFinder.findChildViewById<View>(view, 2131362330)
            if (separator != null) {
                missingId = 2131362443
                val contentText = ViewFinder.findChildViewById(view, 2131362443) as TextView?
                if (contentText != null) {
                    missingId = 2131362665
                    val dateText = ViewFinder.findChildViewById(view, 2131362665) as TextView?
                    if (dateText != null) {
                        missingId = 2131362678
                        val menuButton = ViewFinder.findChildViewById(view, 2131362678) as ImageView?
                        if (menuButton != null) {
                            missingId = 2131362684
                            val titleText = ViewFinder.findChildViewById(view, 2131362684) as TextView?
                            if (titleText != null) {
                                // The inflated root must itself be a ConstraintLayout, or this
                                // cast throws.
                                val binding = NoteItemBinding(view as ConstraintLayout, background, separator, contentText, dateText, menuButton, titleText)
                                return NotesViewHolder(this, binding)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
