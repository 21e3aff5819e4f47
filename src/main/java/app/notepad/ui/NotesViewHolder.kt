package app.notepad.ui

import recycler.BaseViewHolder
import notes.NoteItemBinding

/**
 * A note row of [NotesAdapter]; MultiClickListener kind 3 knows it as FileOptionsHolder.
 */
class NotesViewHolder(
    @JvmField val adapter: NotesAdapter,
    @JvmField val binding: NoteItemBinding,
) : BaseViewHolder(binding.root)
