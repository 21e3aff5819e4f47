/*
 * Lists the audio files kept in the vault and runs the add, unlock, move, delete and selection
 * actions on them. onCreateView binds the required views into binding. onViewCreated then sizes a
 * shimmer placeholder list, attaches VaultFileAdapter and calls loadAudios, which shows the
 * loading state and launches LoadAudiosBlock on lifecycleScope. Clicks go to ScreenActionHandler
 * and ClickDismissListener objects chosen by number, and picked documents come back through
 * VaultPickResultHandler. onPause removes the back callback, closes the dialogs and clears any
 * selection unless resetSuppressed is set.
 */
package secret.calculator.vault.ui.vault.locked.audios

import app.ads.InterstitialManager
import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.ScreenBackCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.DialogHelper
import app.vault.files.DismissDialogJob
import app.vault.files.DelayedDialogHideJob
import app.vault.files.DelayedDialogShowJob
import app.vault.files.DelayedScreenUpdateJob
import audiovault.LoadAudiosBlock
import app.vault.files.ScreenActionHandler
import app.vault.files.VaultFileAdapter
import app.media.preview.Dismissable
import app.media.preview.InjectedFragment
import com.bumptech.glide.UiUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import databinding.DocumentsDialogBinding
import databinding.LockedDocumentsBinding
import app.AppComponents
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings as ViewFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ClickDismissListener
import app.logging.AppLogger
import model.DocumentItem
import app.vault.picker.VaultPickResultHandler
import placeholders.PlaceholderAdapter
import results.ActivityLauncher
import secret.calculator.vault.R
import com.google.android.material.bottomsheet.BottomSheetDialog as ActionSheetDialog
import widgets.ToolbarBinding
import app.vault.files2.FilesViewModel

/**
 * dismiss() is the Dismissable entry point and shows the unlocked dialog when an activity is
 * attached.
 */
class LockedAudiosScreen : InjectedFragment(1), Dismissable {

    /**
     * Scoped to the activity, so this instance is shared with the other fragments of the same
     * activity.
     */
    val viewModel: FilesViewModel by activityViewModels()

    var selectedAudios = ArrayList<DocumentItem>()

    val audioList = ArrayList<DocumentItem>()

    /**
     * Assigned in onViewCreated inside activity?.let, before loadAudios runs.
     */
    lateinit var adapter: VaultFileAdapter
    /**
     * Set only on the success path of onCreateView, because a missing view throws before the
     * assignment.
     */
    lateinit var binding: LockedDocumentsBinding
    var reviewSheet: ActionSheetDialog? = null
    /**
     * A new callback is made on every onResume and removed in onPause, which is why onPause checks
     * isInitialized.
     */
    lateinit var backPressedCallback: ScreenBackCallback
    /**
     * Set in onViewCreated; pickFilesLauncher unwraps it with !!.
     */
    var activityLauncher: ActivityLauncher? = null
    var unlockedDialog: Dialog? = null
    /**
     * When true, onPause keeps the current selection instead of clearing it.
     */
    var resetSuppressed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = layoutInflater.inflate(R.layout.locked_audios, null, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = 2131361855
        run {
            val actionPanel = ViewFinder.findChildViewById(view, 2131361855) as ConstraintLayout? ?: return@run
            missingId = 2131361923
            val addAudios = ViewFinder.findChildViewById(view, 2131361923) as MaterialButton? ?: return@run
            missingId = 2131361994
            val unlockButton = ViewFinder.findChildViewById(view, 2131361994) as MaterialButton? ?: return@run
            missingId = 2131362011
            val moveButton = ViewFinder.findChildViewById(view, 2131362011) as MaterialButton? ?: return@run
            missingId = 2131362016
            val deleteButton = ViewFinder.findChildViewById(view, 2131362016) as MaterialButton? ?: return@run
            missingId = 2131362382
            val mediaRecyclerView = ViewFinder.findChildViewById(view, 2131362382) as RecyclerView? ?: return@run
            missingId = 2131362436
            val listLayout = ViewFinder.findChildViewById(view, 2131362436) as LinearLayout? ?: return@run
            missingId = 2131362583
            val shimmerForList = ViewFinder.findChildViewById(view, 2131362583) as ShimmerFrameLayout? ?: return@run
            missingId = 2131362584
            val placeholderList = ViewFinder.findChildViewById(view, 2131362584) as RecyclerView? ?: return@run
            missingId = 2131362690
            val toolbarView = ViewFinder.findChildViewById<View>(view, 2131362690) ?: return@run
            val toolbar = ToolbarBinding.bind(toolbarView)
            val root = view as ConstraintLayout
            binding = LockedDocumentsBinding(
                root, actionPanel, addAudios, unlockButton, moveButton, deleteButton,
                mediaRecyclerView, listLayout, shimmerForList, placeholderList, toolbar
            )
            // This return leaves onCreateView. The code after run runs only when a return@run
            // fires on a missing view.
            return root
        }
        // missingId is updated just before each lookup, so it holds the id of the lookup that
        // failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onPause() {
        AppLogger.log(this, "locked_audios_onPause")
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        unlockedDialog?.dismiss()
        reviewSheet?.dismiss()
        // Leaving the screen drops the selection unless resetSuppressed is set, so coming back
        // shows the list unselected.
        if (isSelectionMode() && !resetSuppressed) {
            clearSelection()
        }
        super.onPause()
    }

    override fun onResume() {
        AppLogger.log(this, "locked_audios_onResume")
        InterstitialManager.adsEnabled = true
        super.onResume()
        // Tied to viewLifecycleOwner. Because onPause removes the previous callback, only one from
        // this screen is registered at a time.
        backPressedCallback = ScreenBackCallback(this, 13)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, backPressedCallback
        )
    }

    companion object {


        @JvmStatic
        fun hideShimmer(screen: LockedAudiosScreen) {
            screen.binding.shimmerForList.stopShimmer()
            UiUtils.hide(screen.binding.shimmerForList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logEvent("audios_vault_screen", "audios_vault_screen_created")
        AppComponents.instance().currentFragment = this
        UiUtils.show(binding.toolbar.selectAllCheckBox)
        binding.toolbar.title.text = getString(R.string.select_items)
        UiUtils.onClick(binding.toolbar.backArea, ScreenActionHandler(this, 5))
        binding.toolbar.selectAllCheckBox.setOnClickListener(ClickDismissListener(this, 6))
        activity?.let {
            val cardHeight = it.resources.getDimensionPixelSize(R.dimen.placeholder_height)
            val listHeight = it.resources.displayMetrics.heightPixels
            // Rows that fit the screen height, times three. For example, 2400 px over 200 px cards
            // gives 12 rows, so count is 36 and the adapter gets 33.
            val count = (listHeight.toFloat() / cardHeight).toInt() * 3
            binding.placeholderList.adapter = PlaceholderAdapter(count - 3, "audios")
            adapter = VaultFileAdapter(it, this)
            // Keeps a layout manager already set on the RecyclerView and only falls back to a
            // vertical LinearLayoutManager.
            binding.mediaRecyclerView.layoutManager = binding.mediaRecyclerView.layoutManager ?: LinearLayoutManager(it)
            binding.mediaRecyclerView.adapter = adapter
            loadAudios()
        }
        UiUtils.onClick(binding.addButton, ScreenActionHandler(this, 10))
        UiUtils.onClick(binding.unlockButton, ScreenActionHandler(this, 11))
        UiUtils.onClick(binding.moveButton, ScreenActionHandler(this, 12))
        UiUtils.onClick(binding.deleteButton, ScreenActionHandler(this, 13))
        // Registered in onViewCreated, before the fragment starts, as registerForActivityResult
        // requires. The URIs picked through OpenMultipleDocuments go to VaultPickResultHandler.
        activityLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), VaultPickResultHandler(this, 6))
        AppLogger.log(this, "locked_audios_onViewCreated")
    }


    fun loadAudios() {
        // The shimmer is shown and the list hidden before the coroutine starts, so the old list is
        // not visible while LoadAudiosBlock runs.
        showLoadingState()
        lifecycleScope.launch(block = LoadAudiosBlock(this, null))
    }

    fun showLoadingState() {
        UiUtils.show(binding.shimmerForList)
        binding.shimmerForList.startShimmer()
        UiUtils.hide(binding.mediaRecyclerView)
        // Select-all is disabled so it cannot act on a list that is still loading.
        UiUtils.disable(binding.toolbar.selectAllCheckBox)
    }

    fun openAudioPlayer(audio: DocumentItem) {
        val bundle = bundleOf(
            "audioPath" to audio.path,
            "audioName" to audio.name,
            "audioDate" to audio.date,
            "fromLocked" to true
        )
        // Navigates only while this screen is the current destination, so a repeated call after
        // the screen has already been left does not navigate again.
        if (UiUtils.isCurrentDestination(this, R.id.lockedAudiosScreen)) {
            UiUtils.navigate(this, R.id.action_lockedAudiosScreen_to_audioPlayerDialog, bundle, null)
        }
    }

    fun showUnlockedDialog() {
        AnalyticsLogger.logEvent("audios_vault_screen", "audios_unlocked_success")
        activity?.let {
            val dialogBinding = DocumentsDialogBinding.inflate(layoutInflater)
            val dialog = Dialog(it, R.style.CustomAlertDialog)
            // setContent returns the dialog's window or null, and the background is set only when
            // a window exists.
            val window = DialogHelper.setContent(dialog, dialogBinding.root, false)
            if (window != null) {
                DialogHelper.setWindowBackground(0, window)
            }
            // The dialog is shown only while the fragment is visible and attached. It is stored
            // either way, so onPause and openItem can dismiss it.
            if (isVisible && !isDetached) dialog.show()
            unlockedDialog = dialog
            dialogBinding.messageText.text = getString(R.string.unlocked_note)
            UiUtils.onClick(dialogBinding.okButton, ScreenActionHandler(this, 7))
        }
    }

    fun clearSelection() {
        adapter.apply {
            isSelectionMode = false
            // Every file loses its selected flag, and selectedIndex, the count that
            // updateSelectionCount shows, goes back to 0 before the adapter redraws.
            files.forEach { it.selected = false }
            selectedIndex = 0
            notifyDataChanged()
        }
        setActionPanelVisible(false)
        binding.toolbar.selectAllCheckBox.isChecked = false
        binding.toolbar.title.text = getString(R.string.select_items)
    }

    /**
     * The action panel and the add button are never shown together. The toolbar icon is a cross
     * during selection and the select-all icon otherwise.
     */
    fun setActionPanelVisible(visible: Boolean) {
        if (visible) {
            UiUtils.show(binding.actionPanel)
            UiUtils.hide(binding.addButton)
            binding.toolbar.iconView.setImageResource(R.drawable.ic_cross_icon)
        } else {
            UiUtils.hide(binding.actionPanel)
            UiUtils.show(binding.addButton)
            binding.toolbar.iconView.setImageResource(R.drawable.ic_select_all_icon)
        }
    }

    fun updateSelectionCount() {
        // Appends the count in parentheses to the resource text. For example, selectedIndex 3
        // gives the text followed by "(3)".
        binding.toolbar.title.text =
            "${getString(2132017677)} (${adapter.selectedIndex})"
    }

    fun isSelectionMode(): Boolean = adapter.isSelectionMode


    override fun dismiss() {
        activity?.let { showUnlockedDialog() }
    }

    fun dismissDialogOnMain(dialog: Dialog?) {
        // Runs on the main dispatcher in the fragment's lifecycleScope, so the job is cancelled if
        // the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            (DismissDialogJob(dialog, this@LockedAudiosScreen, null) as (Any?, Any?) -> Any?).invoke(this, null)
        }
    }

    // The names app/vault/files, MultiClickListener, NoteActions and DeferredAction use for the
    // members above.
    val pickFilesLauncher: ActivityLauncher
        get() = activityLauncher!!

    // The item kept for an open that runs later (DeferredAction).
    var selectedItem: DocumentItem? = null

    // DeferredAction 29 runs this a second after a delete (DelayedScreenUpdateJob), where the
    // siblings close the progress dialog, leave selection and reload; an item kept in
    // selectedItem then opens in the player.
    fun openItem(audio: DocumentItem?) {
        unlockedDialog?.dismiss()
        clearSelection()
        loadAudios()
        // Runs after the reload has been launched. openAudioPlayer still does nothing unless this
        // screen is the current destination.
        if (audio != null) openAudioPlayer(audio)
    }

    // The follow-up steps app/vault/files calls by name:
    // after an add the "audios added" dialog (DelayedDialogShowJob), after an unlock the
    // "unlocked" dialog (DelayedDialogHideJob), after a delete the reload (DelayedScreenUpdateJob).
    fun onAddFinished(dialog: Dialog?, screen: LockedAudiosScreen) {
        runJob(DelayedDialogShowJob(dialog, screen, null))
    }

    fun onUnlockFinished(dialog: Dialog?, screen: LockedAudiosScreen) {
        runJob(DelayedDialogHideJob(dialog, screen, null))
    }

    fun onDeleteFinished(screen: LockedAudiosScreen) {
        runJob(DelayedScreenUpdateJob(screen, null))
    }

    /**
     * Each job is called as a two-argument function, with lifecycleScope first and null second.
     * The cast fails at run time for an object that is not such a function.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runJob(job: Any) {
        (job as (Any?, Any?) -> Any?).invoke(lifecycleScope, null)
    }
}
