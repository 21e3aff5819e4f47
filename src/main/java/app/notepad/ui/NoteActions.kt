/*
 * Bundles three unrelated actions behind one invoke, chosen by kind: opening the actions screen
 * for a tapped note, handling the rate dialog's submit, and opening the player for a tapped locked
 * audio file. Nothing is kept between calls, and all state lives in the objects passed in. A wrong
 * argument pair shows up only when the action runs, as a ClassCastException.
 */
package app.notepad.ui

import app.ads.InterstitialManager
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.vault.files.AudioItemHolder
import app.vault.files.VaultFileAdapter
import com.bumptech.glide.UiUtils
import model.DocumentItem
import secret.calculator.vault.data.models.Note
import databinding.RateDialogBinding
import secret.calculator.vault.R
import secret.calculator.vault.ui.setting.SettingScreen
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import app.ads.AdStateHolder

class NoteActions(val kind: Int, val target: Any, val extra: Any) : () -> Unit {
    override fun invoke() {
        // Each mode casts the two Any arguments differently: 0 expects NotesAdapter and
        // Note, 1 expects RateDialogBinding and SettingScreen, and others expect
        // AudioItemHolder and VaultFileAdapter.
        when(kind){
            0 ->{
                val notesAdapter = target as NotesAdapter
                val item = extra as Note
                // Navigates only while the notes list is the current destination, so a tap
                // delivered after the screen has already moved on does nothing.
                if (UiUtils.isCurrentDestination(
                        notesAdapter.screen,
                        R.id.allNotesScreen
                    )
                ) {
                    // The note is stored on the view model before navigate is called, so the
                    // selection is already set when the next destination opens.
                    notesAdapter.screen.getViewModel().selectedNote = item
                    UiUtils.navigate(
                        notesAdapter.screen,
                        R.id.action_allNotesScreen_to_noteActionsScreen,
                        null,
                        null
                    )
                }
            }

            1 -> {
                val binding = target as RateDialogBinding
                val rating = binding.ratingBar.rating.toDouble()
                val settingScreen = extra as SettingScreen
                // A rating of 0 means no star was picked, so the dialog stays open and only a
                // toast is shown.
                if (rating == 0.0) {
                    Toast.makeText(
                        settingScreen.requireContext(),
                        settingScreen.getString(R.string.please_select_reating),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Both flags are set and the dialog is dismissed before either intent starts,
                    // whichever branch follows.
                    AdStateHolder.launchedExternalActivity = true
                    InterstitialManager.adsEnabled = false
                    settingScreen.dialog?.dismiss()
                    // A rating of 4 or more opens a view intent for a store page built from the
                    // app's package name; for example, 3.5 falls through to the email branch.
                    if (binding.ratingBar.rating >= 4.0) {
                        val context = settingScreen.requireContext()
                        val uri: Uri =
                            Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // startActivity throws when no app can handle the intent; the exception is
                        // printed and swallowed, so the user sees nothing.
                        try {
                            settingScreen.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Subject and body are percent-encoded with Uri.encode, so the spaces and
                        // the app name stay valid inside the mailto query.
                        val mailto = "mailto:feedback@mail.example" +
                                "?subject=" + Uri.encode(
                            settingScreen.resources.getString(R.string.app_name) + " Feedback"
                        ) +
                                "&body=" + Uri.encode("Write your feedback...")

                        // ACTION_SENDTO with a mailto data URI is offered only to apps that handle
                        // mailto, and the chooser lets the user pick one of them.
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        emailIntent.data = Uri.parse(mailto)
                        try {
                            settingScreen.startActivity(
                                Intent.createChooser(
                                    emailIntent,
                                    "Send email"
                                )
                            )
                        } catch (ex: Exception) {
                            Log.i("info", ex.toString())
                        }
                    }
                }
            }

            else -> {
                // bindingAdapterPosition can be NO_POSITION when the holder is no longer bound to
                // an item; that case and an index past the end of the file list both end with no
                // action.
                val position = (target as AudioItemHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val fileAdapter = extra as VaultFileAdapter
                    if (position < fileAdapter.files.size) {
                        // Assumes each entry in the adapter's files is a DocumentItem and that its
                        // screen is a LockedAudiosScreen; otherwise the casts throw.
                        val itemClick = fileAdapter.files[position] as DocumentItem
                        (fileAdapter.screen as LockedAudiosScreen).openAudioPlayer(itemClick)
                    }
                }
            }
        }

    }
}
