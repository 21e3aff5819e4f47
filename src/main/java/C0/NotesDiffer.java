/*
 * Keeps the notes list's published items and applies each finished diff in one step. latchList
 * swaps in the new list, pushes the diff's inserts, removes, moves and changes through
 * updateCallback, then notifies every registered listener. notifiedList remembers what listeners
 * last saw, so each notice pairs the previously published list with the current one even if list
 * was replaced in between.
 */
package C0;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The notes list's differ (NotesAdapter), an AsyncListDiffer whose state LambdaDispatcher kind 5
 * drives directly: {@code list} / {@code readOnlyList} (read as {@code currentList}) hold the current items,
 * {@code listeners} the list listeners, {@code maxScheduledGeneration} the newest submission; a background
 * diff ({@link diff.DiffCommitTask}) ends in {@link #latchList}.
 */
public class NotesDiffer {
    public final ListUpdateCallback updateCallback;
    public final AsyncDifferConfig<Object> config;
    /**
     * Copy-on-write, so a listener can be added or removed while onCurrentListChanged is iterating
     * without a concurrent-modification failure.
     */
    public final List<AsyncListDiffer.ListListener<Object>> listeners = new CopyOnWriteArrayList<>();
    public List<Object> list;
    public List<Object> readOnlyList = Collections.emptyList();
    public int maxScheduledGeneration;
    /**
     * The list last handed to listeners; it starts empty, so the first notice reports an empty
     * previous list.
     */
    private List<Object> notifiedList = Collections.emptyList();

    public NotesDiffer(ListUpdateCallback updateCallback, AsyncDifferConfig<Object> config) {
        this.updateCallback = updateCallback;
        this.config = config;
    }

    /** The current items, read-only. */
    public List<Object> getCurrentList() {
        return readOnlyList;
    }

    /** Tells the listeners that the current list changed. */
    public void onCurrentListChanged() {
        List<Object> previous = notifiedList;
        notifiedList = readOnlyList;
        for (AsyncListDiffer.ListListener<Object> listener : listeners) {
            listener.onCurrentListChanged(previous, readOnlyList);
        }
    }

    /** Takes a diffed list on the main thread and dispatches the changes. */
    public void latchList(List<Object> newList, DiffUtil.DiffResult diffResult) {
        // Order matters: the new list is in place before updates are dispatched, so anything
        // reading getCurrentList during dispatch sees the new items, and listeners hear last.
        list = newList;
        readOnlyList = Collections.unmodifiableList(newList);
        diffResult.dispatchUpdatesTo(updateCallback);
        onCurrentListChanged();
    }
}
