/*
 * Routes clicks from several screens and list rows through one View.OnClickListener. The integer
 * kind picks the behavior, and target and extra are cast to the types that branch expects. Kind 0
 * feeds PIN keypad values into a setup screen, kinds 1 and 2 record a choice in an icon or
 * language adapter and its screen, and kind 3 opens a note's delete popup. Kinds 4, 5, 6 and every
 * other value handle rows of a VaultFileAdapter. Each of those branches toggles the row's
 * selection, refreshes the action panel, opens the item or updates the selection label, syncs the
 * select-all checkbox, and leaves selection mode once nothing is selected.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdStateHolder
import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import app.language.ui.LanguageAdapter
import app.language.ui.LanguageViewHolder
import models.AppIconModel
import model.DocumentItem
import secret.calculator.vault.data.models.Note
import models.LanguageItem
import app.notepad.ui.NotesViewHolder
import app.notepad.ui.NoteDeleteMenuListener
import app.ui.change_icon.ChangeIconAdapter
import app.ui.change_icon.ChangeIconViewHolder
import app.vault.files.AudioItemHolder
import app.vault.files.VaultFileAdapter
import v5.DocumentViewHolder
import cydelin.VideoViewHolder
import app.vault.lockedfiles.FileViewHolder
import com.bumptech.glide.UiUtils
import java.io.File
import secret.calculator.vault.R
import secret.calculator.vault.ui.calculator_setup.CalculatorPinSetupScreen
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen

/**
 * kind selects the branch, and target and extra are held as Any and cast on each click. A kind
 * paired with arguments of the wrong types fails with a ClassCastException when the view is
 * tapped, not when the listener is built.
 */
class MultiClickListener(val kind: Int, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            // CalculatorPinSetupScreen keypad → fill next empty PIN field ("00" fills up to two)
            0 -> {
                val screen = target as CalculatorPinSetupScreen
                val fields = screen.pinFields
                val value = extra
                // extra is compared by equality, so this path runs only when extra is the String
                // "00". Up to two blank fields, taken in order, then get "0". For example, fields
                // [1, blank, blank, blank] become [1, 0, 0, blank], and the return leaves onClick
                // to stop the forEach after the second fill.
                if (value == "00") {
                    var added = 0
                    fields.forEach { f -> if (f.text.isBlank()) { f.setText("0"); added++; if (added == 2) return } }
                } else {
                    // Any other value goes into the first blank field only. When every field is
                    // already filled, the key press is ignored.
                    for (field in fields) {
                        if (field.text.isBlank()) {
                            field.setText(value.toString())
                            break
                        }
                    }
                }
            }

            // ChangeIconAdapter viewHolder → item click
            1 -> {
                // bindingAdapterPosition is NO_POSITION when the holder has no current adapter
                // position, and the click is dropped then instead of indexing items with -1.
                val position = (target as ChangeIconViewHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = extra as ChangeIconAdapter
                    val icon = adapter.items[position] as AppIconModel
                    // The choice is written both to adapter.selectedIcon and to the screen's id,
                    // name and alias fields. notifyDataSetChanged rebinds every row, which also
                    // covers the row that was selected before, not just the tapped one.
                    adapter.selectedIcon = icon.id
                    val screen = adapter.screen
                    val id = icon.id
                    val name = icon.name
                    AnalyticsLogger.logEvent("change_icon_screen", "onIconSelected $name")
                    screen.selectedIconId = id
                    screen.selectedIconName = name
                    screen.selectedAlias = icon.alias
                    adapter.notifyDataSetChanged()
                }
            }

            // LanguageAdapter
            2 -> {
                val position = (target as LanguageViewHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = extra as LanguageAdapter
                    // Only the language code is stored. It goes to both the adapter and the
                    // screen, and all rows are then rebound so the old and new selections are
                    // redrawn.
                    val locale = (adapter.items[position] as LanguageItem).code
                    adapter.selectedLang = locale
                    adapter.screen.selectedLanguage = locale
                    adapter.notifyDataSetChanged()
                }
            }

            // Options popup
            3 -> {
                val vh = target as NotesViewHolder
                // v!! throws a NullPointerException if the click arrives without a view. The popup
                // is anchored on the tapped view and styled with PopupMenuStyle. Menu choices go
                // to NoteDeleteMenuListener, which gets the holder's adapter and the Note passed
                // in extra.
                val popup = PopupMenu(v!!.context, v, 0, 0, R.style.PopupMenuStyle)
                popup.menuInflater.inflate(R.menu.note_delete_menu, popup.menu)
                val item = extra as Note
                popup.setOnMenuItemClickListener(NoteDeleteMenuListener(vh.adapter, item))
                popup.show()
                return
            }

            // VaultFileAdapter audio items
            4 -> {
                val position = (target as AudioItemHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = extra as VaultFileAdapter
                    // The size check keeps a stale position, one that is still valid to the
                    // RecyclerView but past the end of files, from indexing out of bounds.
                    if (position < adapter.files.size) {
                        val item = adapter.files[position] as DocumentItem
                        // In selection mode a tap flips isSelected and moves selectedIndex one
                        // step in the same direction, so selectedIndex works as a running count.
                        // With 3 selected, tapping an unselected row gives 4 and tapping a
                        // selected one gives 2. Only the tapped row is redrawn.
                        if (adapter.selectionMode) {
                            item.isSelected = !item.isSelected
                            adapter.selectedIndex += if (item.isSelected) 1 else -1
                            adapter.notifyItemChanged(position)
                        }
                        val screen = adapter.screen as LockedAudiosScreen
                        // isSelectionMode is read after the toggle, so the panel matches the state
                        // this tap produced.
                        screen.setActionPanelVisible(screen.isSelectionMode())
                        // The player opens only outside selection mode and when the UiUtils.isCurrentDestination check
                        // passes. In every other case the selection count is refreshed instead.
                        if (!screen.isSelectionMode() && UiUtils.isCurrentDestination(screen, 2131362342)) {
                            screen.openAudioPlayer(item)
                        } else {
                            screen.updateSelectionCount()
                        }
                        // The select-all box is checked only when the counter equals the size of
                        // selectedAudios. For example, 5 and 5 checks it, while 4 and 5 unchecks
                        // it.
                        screen.binding.toolbar.selectAllCheckBox.isChecked =
                            screen.adapter.selectedIndex == screen.selectedAudios.size
                        // An empty selectedFiles clears the screen's selection. Because
                        // selectedIndex is separate state, selection mode is switched off and
                        // every row rebound only when that counter is also 0.
                        if (screen.adapter.selectedFiles.isEmpty()) {
                            screen.clearSelection()
                            if (screen.adapter.selectedIndex == 0) {
                                screen.adapter.selectionMode = false
                                screen.adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            // VaultFileAdapter document items
            5 -> {
                val position = (target as DocumentViewHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = extra as VaultFileAdapter
                    if (position < adapter.files.size) {
                        val item = adapter.files[position] as DocumentItem
                        if (adapter.selectionMode) {
                            item.isSelected = !item.isSelected
                            adapter.selectedIndex += if (item.isSelected) 1 else -1
                            adapter.notifyItemChanged(position)
                        }
                        val screen = adapter.screen as LockedDocumentsScreen
                        // Same toggle-then-refresh order as the audio branch. The panel reflects
                        // selection mode after this tap's change.
                        screen.setActionPanelVisible(screen.isSelectionMode())
                        // The external viewer is tried only outside selection mode and when the
                        // UiUtils.isCurrentDestination check passes. Otherwise the selection title is updated.
                        if (!screen.isSelectionMode() && UiUtils.isCurrentDestination(screen, 2131362343)) {
                            val act = screen.activity
                            if (act != null) {
                                // Both flags are set before the try, so they stay set even when
                                // the file is missing, no viewer exists or opening fails.
                                AdStateHolder.launchedExternalActivity = true
                                InterstitialManager.adsEnabled = false
                                try {
                                    val file = File(item.path)
                                    // A path that no longer exists is skipped silently, with no
                                    // toast.
                                    if (file.exists()) {
                                        // The content URI uses the authority packageName +
                                        // ".provider". getUriForFile throws
                                        // IllegalArgumentException for a file outside that
                                        // provider's configured paths, which ends in the generic
                                        // catch and its failure toast.
                                        val uri = FileProvider.getUriForFile(act, act.packageName + ".provider", file)
                                        // The extension comes from the URI string. A URI ending in
                                        // report.pdf gives "pdf" and then "application/pdf", while
                                        // an unrecognized or empty extension falls back to
                                        // application/octet-stream.
                                        val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                                        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
                                        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                                            // The read grant lets whichever app is picked in the
                                            // chooser open the content URI, which it could not
                                            // read otherwise.
                                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            setDataAndType(uri, mime)
                                        }
                                        act.startActivity(Intent.createChooser(viewIntent, act.getString(R.string.open_with)))
                                    }
                                } catch (e: android.content.ActivityNotFoundException) {
                                    Toast.makeText(act, R.string.no_app_available_for_this_file, Toast.LENGTH_SHORT).show()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Toast.makeText(act, R.string.failed_to_open_file_message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            screen.updateSelectionTitle()
                        }
                        screen.binding.toolbar.selectAllCheckBox.isChecked =
                            screen.adapter.selectedIndex == screen.documentItems.size
                        if (screen.adapter.selectedFiles.isEmpty()) {
                            screen.clearSelection()
                            if (screen.adapter.selectedIndex == 0) {
                                screen.adapter.selectionMode = false
                                screen.adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            // VaultFileAdapter general file items
            6 -> {
                val position = (target as FileViewHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = extra as VaultFileAdapter
                    if (position < adapter.files.size) {
                        val item = adapter.files[position] as DocumentItem
                        if (adapter.selectionMode) {
                            item.isSelected = !item.isSelected
                            adapter.selectedIndex += if (item.isSelected) 1 else -1
                            adapter.notifyItemChanged(position)
                        }
                        val screen = adapter.screen as LockedFilesScreen
                        // This screen exposes updateActionPanel rather than setActionPanelVisible,
                        // but it is fed the same post-toggle selection-mode flag.
                        screen.updateActionPanel(screen.isSelectionMode())
                        // This branch has the same rule as documents: the viewer opens only
                        // outside selection mode and when the UiUtils.isCurrentDestination check passes.
                        if (!screen.isSelectionMode() && UiUtils.isCurrentDestination(screen, 2131362344)) {
                            val act = screen.activity
                            if (act != null) {
                                // As with documents, these flags are set whenever an open is
                                // attempted, whether or not a viewer actually starts.
                                AdStateHolder.launchedExternalActivity = true
                                InterstitialManager.adsEnabled = false
                                try {
                                    val file = File(item.path)
                                    if (file.exists()) {
                                        // The URI, MIME lookup, intent and chooser here follow the
                                        // same steps as the documents branch, including the
                                        // octet-stream fallback and the read-permission flag.
                                        val uri = FileProvider.getUriForFile(act, act.packageName + ".provider", file)
                                        val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                                        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
                                        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            setDataAndType(uri, mime)
                                        }
                                        act.startActivity(Intent.createChooser(viewIntent, act.getString(R.string.open_with)))
                                    }
                                } catch (e: android.content.ActivityNotFoundException) {
                                    Toast.makeText(act, R.string.no_app_available_for_this_file, Toast.LENGTH_SHORT).show()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Toast.makeText(act, R.string.failed_to_open_file_message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            screen.updateSelectionTitle()
                        }
                        screen.binding.toolbar.selectAllCheckBox.isChecked =
                            screen.adapter.selectedIndex == screen.lockedFiles.size
                        if (screen.adapter.selectedFiles.isEmpty()) {
                            // resetSelection is this screen's counterpart of clearSelection.
                            // Leaving selection mode still waits for selectedIndex to reach 0.
                            screen.resetSelection()
                            if (screen.adapter.selectedIndex == 0) {
                                screen.adapter.selectionMode = false
                                screen.adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            // VaultFileAdapter video items
            else -> {
                // Every kind not matched above, including any unexpected number, ends here and is
                // treated as a video row.
                val position = (target as VideoViewHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = extra as VaultFileAdapter
                    if (position < adapter.files.size) {
                        val item = adapter.files[position] as DocumentItem
                        if (adapter.selectionMode) {
                            item.isSelected = !item.isSelected
                            adapter.selectedIndex += if (item.isSelected) 1 else -1
                            adapter.notifyItemChanged(position)
                        }
                        val screen = adapter.screen as CydeLinScreen
                        screen.setActionPanelVisible(screen.isSelectionMode())
                        // The bundle is built on every tap, before the branch decides whether to
                        // navigate. It carries path, name, date, duration and fromLocked = true
                        // for the media player.
                        val args = bundleOf(
                            Pair("videoPath", item.path),
                            Pair("videoName", item.name),
                            Pair("videoDate", item.date),
                            Pair("videoDuration", item.duration),
                            Pair("fromLocked", true)
                        )
                        // Unlike the document and file branches, a video opens inside the app by
                        // navigating to mediaPlayerScreen, with no external intent and no ad
                        // flags.
                        if (!screen.isSelectionMode() && UiUtils.isCurrentDestination(screen, 2131362346)) {
                            UiUtils.navigate(screen, R.id.mediaPlayerScreen, args, null)
                        } else {
                            screen.updateSelectedCount()
                        }
                        screen.binding.toolbar.selectAllCheckBox.isChecked =
                            screen.adapter.selectedIndex == screen.selectedItems.size
                        if (screen.adapter.selectedFiles.isEmpty()) {
                            screen.clearSelection()
                            if (screen.adapter.selectedIndex == 0) {
                                screen.adapter.selectionMode = false
                                screen.adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }
}
