/*
 * Drives the notes feature from the home card the way a user does and checks the list after each
 * step. write fills in and saves the editor, and sortBy picks an item from the sort popup. rows
 * lays out the RecyclerView by hand so its children exist, then reads each row's first visible
 * text, the title. The long test runs in a fixed order: two notes, sorting, search, edit, delete,
 * then destroying the activity to check that the notes LiveData has no observers left.
 */
package secret.calculator.vault.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import secret.calculator.vault.MainActivity
import secret.calculator.vault.R
import secret.calculator.vault.ui.notepad.AllNotesScreen

/** Notes: write, list, sort, search, edit and delete, as a user does from home. */
@RunWith(RobolectricTestRunner::class)
class NotesTest : HomeTestSupport() {

    private fun MainActivity.write(title: String, content: String) {
        press(R.id.notes_add_button)
        type(R.id.note_title_input, title)
        type(R.id.note_content_input, content)
        press(R.id.note_save_button)
    }

    private fun MainActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.notes_recycler)
        // Without a measure and layout pass the RecyclerView may have no attached children, and
        // rows only sees attached ones; a 4000-pixel height leaves room for every row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).first() }
    }

    private fun MainActivity.sortBy(item: Int) {
        press(R.id.notes_sort_button)
        // The popup comes from Robolectric's shadow, and its item is run as if it had been tapped.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        idle()
    }

    @Test
    fun writeSortSearchEditAndDelete() {
        val activity = unlock()
        activity.press(R.id.notes_card)
        activity.write("Beta", "groceries")
        // Keeps the two notes' save times apart, so the time order is not a tie: Alpha, saved
        // second, comes first.
        Thread.sleep(20)
        activity.write("Alpha", "ideas")
        assertEquals(R.id.allNotesScreen, activity.screen())
        assertEquals(listOf("Alpha", "Beta"), activity.rows())

        activity.sortBy(R.id.sort_by_time_item)
        assertEquals(listOf("Alpha", "Beta"), activity.rows())
        activity.sortBy(R.id.sort_by_name_item)
        assertEquals(listOf("Alpha", "Beta"), activity.rows())

        // Search matches the content as well as the title and ignores case, so GROC finds Beta's
        // groceries.
        activity.type(R.id.notes_search_input, "GROC")
        idle()
        assertEquals(listOf("Beta"), activity.rows())
        activity.type(R.id.notes_search_input, "")
        idle()

        // Child 1 is Beta, the second row in name order; tapping it opens the editor.
        activity.findViewById<RecyclerView>(R.id.notes_recycler).getChildAt(1).performClick()
        idle()
        assertEquals(R.id.noteActionsScreen, activity.screen())
        activity.type(R.id.note_content_input, "milk")
        activity.press(R.id.note_save_button)
        assertEquals(listOf("Alpha", "Beta"), activity.rows())
        // The edited content is visible on the notes screen after the save.
        assertTrue(activity.shown().contains("milk"))

        // Row 0 is Alpha; deleting it through the row's menu leaves only Beta.
        val row = activity.findViewById<RecyclerView>(R.id.notes_recycler).getChildAt(0)
        row.findViewById<View>(R.id.note_menu_button).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.deleteNote, 0)
        idle()
        assertEquals(listOf("Beta"), activity.rows())

        // leaving the app ends the notes query with its view model
        val notes = (activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .primaryNavigationFragment as AllNotesScreen).getViewModel().notes
        controller.pause().stop().destroy()
        assertFalse(notes.hasObservers())
    }

    @Test
    fun blankTitleIsRefused() {
        val activity = unlock()
        activity.press(R.id.notes_card)
        activity.press(R.id.notes_add_button)
        activity.type(R.id.note_content_input, "no title")
        activity.press(R.id.note_save_button)
        // Saving with an empty title keeps the editor open and shows a toast.
        assertEquals(R.id.noteActionsScreen, activity.screen())
        assertEquals("Enter a note title", ShadowToast.getTextOfLatestToast())
    }
}
