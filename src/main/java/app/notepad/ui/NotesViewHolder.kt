package app.notepad.ui

import recycler.BaseViewHolder as s0_2
import notes.NoteItemBinding

/**
 * A note row of [NotesAdapter]; MultiClickListener kind 3 knows it as FileOptionsHolder.
 */
class NotesViewHolder(
    @JvmField val adapter: NotesAdapter,
    @JvmField val binding: NoteItemBinding,
) : s0_2(binding.root)
