/*
 * Shows one image whose path, name, date and source flags arrive as fragment arguments.
 * onViewCreated reads them, falls back to the path and type kept in the shared view model when the
 * path is empty or invalid, loads the image, and shows or hides the delete, share and restore
 * buttons by source. onPause writes the path and type back into the view model, which is what that
 * fallback reads when the fragment is recreated. A back-press callback is created and registered
 * on each onResume and removed on each onPause. shareImage sends a file to other apps through a
 * FileProvider content URI.
 */
package secret.calculator.vault.ui.previews

import app.ads.InterstitialManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.ScreenBackCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiUtils
import com.google.android.material.button.MaterialButton
import config.AdsConfig
import databinding.ImagePreviewBinding
import app.vault.files2.FilesViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.AppLogger
import paths.isInvalidPath
import app.media.preview.DismissPreviewSuspend
import app.media.preview.ImagePreviewActions
import app.media.preview.InjectedFragment
import secret.calculator.vault.R
import app.ads.AdStateHolder
import d2.ToolbarBinding
import androidx.viewbinding.ViewBindings as ViewUtils

class ImagePreview : InjectedFragment(0) {

    val viewModel: FilesViewModel by activityViewModels()

    /**
     * Assigned in onCreateView and never cleared, so it can still refer to views after the view is
     * destroyed.
     */
    lateinit var binding: ImagePreviewBinding

    var dialog: Dialog? = null

    var imageUrl = ""
    var imageName = ""
    var imageDate = 0L
    var fromLocked = false
    var fromIntruder = false


    /**
     * Replaced on every onResume; onPause removes the current one, so only one is ever registered
     * at a time.
     */
    lateinit var backPressedCallback: ScreenBackCallback


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without a parent, so the container argument is ignored and the root's layout
        // params are not resolved against it.
        val view = layoutInflater.inflate(R.layout.image_preview, null, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = 2131361813
        val toolbarView = ViewUtils.findChildViewById<View>(view, 2131361813)
        if (toolbarView != null) {
            // The toolbar child gets its own binding, which is stored inside ImagePreviewBinding.
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = 2131361855
            if ((ViewUtils.findChildViewById(view, 2131361855) as ConstraintLayout?) != null) {
                missingId = 2131361994
                val deleteButton = ViewUtils.findChildViewById(view, 2131361994) as MaterialButton?
                if (deleteButton != null) {
                    missingId = 2131362002
                    val restoreButton = ViewUtils.findChildViewById(view, 2131362002) as MaterialButton?
                    if (restoreButton != null) {
                        missingId = 2131362011
                        val shareButton = ViewUtils.findChildViewById(view, 2131362011) as MaterialButton?
                        if (shareButton != null) {
                            missingId = 2131362300
                            val imageView = ViewUtils.findChildViewById(view, 2131362300) as ImageView?
                            if (imageView != null) {
                                missingId = 2131362513
                                val progressBar = ViewUtils.findChildViewById(view, 2131362513) as ProgressBar?
                                if (progressBar != null) {
                                    val layout = view as ConstraintLayout
                                    binding = ImagePreviewBinding(
                                        layout,
                                        toolbar,
                                        deleteButton,
                                        restoreButton,
                                        shareButton,
                                        imageView,
                                        progressBar
                                    )
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // As in the other previews, missingId names the first lookup that failed: with no share
        // button, 2131362011 is reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }



    override fun onPause() {
        super.onPause()
        // Any preview not opened from the intruder list is recorded as "fromLocked", so a later
        // fallback restore shows the locked button set.
        viewModel.currentFolder = imageUrl
        if (fromIntruder){
            viewModel.currentFileType = "fromIntruder"
        }else{
            viewModel.currentFileType = "fromLocked"
        }
        // The guard avoids UninitializedPropertyAccessException if no callback was ever created;
        // removing it stops a stale callback from handling back presses.
        if (this::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }

    }


    override fun onResume() {
        super.onResume()
        InterstitialManager.adsEnabled = true
        // Registered against viewLifecycleOwner, so it is also dropped automatically when the view
        // is destroyed.
        backPressedCallback = ScreenBackCallback(this, 11)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UiUtils.show(binding.progressBar)

        // Missing arguments fall back to empty strings, a date of 0 (getLong's own default) and
        // false flags.
        imageUrl = arguments?.getString("imageUrl") ?: ""
        imageName = arguments?.getString("imageName") ?: ""
        imageDate = arguments?.getLong("imageDate") ?: 0L
        fromLocked = arguments?.getBoolean("fromLocked") ?: false
        fromIntruder = arguments?.getBoolean("fromIntruder") ?: false
        AppLogger.debug(this, "image_preview_debug: imageUrl $imageUrl")
        // Without a usable path, fall back to the state saved in the view model
        if (imageUrl.isEmpty() || imageUrl.isInvalidPath){
            imageUrl = viewModel.currentFolder
            // Only one flag is set to true here; if the stored type matches neither value, both
            // keep what the arguments gave.
            if (viewModel.currentFileType == "fromLocked"){
                fromLocked = true
            }else if (viewModel.currentFileType == "fromIntruder"){
                fromIntruder = true
            }

        }
            binding.toolbar.titleText.text = imageName

            val imageView = binding.imageView

            UiUtils.loadImage(imageView,imageUrl,requireContext())
            UiUtils.hide(binding.progressBar)

            // Locked images show only restore; intruder images show delete and share and hide
            // restore; when neither flag is set, the buttons keep their layout visibility.
            if (fromLocked) {
                UiUtils.makeInvisible(binding.deleteButton)
                UiUtils.makeInvisible(binding.shareButton)
                UiUtils.show(binding.restoreButton)
                binding.restoreButton.text = getString(R.string.restore_to_gallery)

                binding.restoreButton.icon = AdsConfig.getDrawable(requireContext(), R.drawable.restore2)
            } else if (fromIntruder){
                UiUtils.show(binding.deleteButton)
                UiUtils.show(binding.shareButton)
                UiUtils.makeInvisible(binding.restoreButton)
            }


        binding.toolbar.titleText.text = imageName
        UiUtils.show(binding.toolbar.actionContainer)
        // Each click is routed through ImagePreviewActions with a kind number: 0 for the toolbar
        // action, 3 for back, 4 for restore, 5 for delete and 6 for share.
        UiUtils.onClick(binding.toolbar.actionContainer, ImagePreviewActions(this, 0))

        UiUtils.onClick(binding.toolbar.backButton, ImagePreviewActions(this, 3))
        UiUtils.onClick(binding.restoreButton, ImagePreviewActions(this, 4))
        UiUtils.onClick(binding.deleteButton, ImagePreviewActions(this, 5))

        UiUtils.onClick(binding.shareButton, ImagePreviewActions(this, 6))

    }


    /** The path of the image on screen; DeferredAction kind 25 shows it again through [showItem]. */
    val currentItem: String
        get() = imageUrl

    /** Loads the image at [path] into the preview, as onViewCreated does. */
    fun showItem(path: String) {
        // imageUrl is not updated here, so currentItem keeps returning the path from
        // onViewCreated.
        UiUtils.loadImage(binding.imageView, path, requireContext())
    }

    fun launchWithDialog(dialog: Dialog?) {
        // Runs DismissPreviewSuspend on the main thread in the fragment's lifecycle scope, which
        // cancels it when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main, block = DismissPreviewSuspend(dialog, this, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        fun shareImage(context: Context, imagePath: String?) {
            // Both flags are set before anything else, even when imagePath is null and nothing
            // gets shared.
            AdStateHolder.launchedExternalActivity = true
            InterstitialManager.adsEnabled = false

            imagePath?.let {
                try {

                    val imageFile = File(imagePath)

                    try {
                        // The authority is the app's package name plus ".provider"; getUriForFile
                        // throws if the file lies outside that provider's configured paths.
                        val imageUri: Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", imageFile)
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "*/*"

                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        // The receiving app gets temporary read access to the content URI through
                        // this flag rather than access to the raw file path.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Only launchedExternalActivity is reset on failure; adsEnabled stays
                        // false.
                        AdStateHolder.launchedExternalActivity = false
                    }
                } catch (e: Exception) {
                    // The outer catch only covers building the File; errors from sharing itself
                    // are handled by the inner catch.
                    e.printStackTrace()
                }
            }
        }
    }
}
