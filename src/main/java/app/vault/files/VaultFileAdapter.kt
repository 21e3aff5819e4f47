/*
 * Feeds a RecyclerView with vault entries of a single kind, set when the adapter is built: each of
 * the five constructors stores the activity and screen and sets viewType to a code from 0 to 4.
 * onCreateViewHolder uses that code to choose the layout and holder class. onBindViewHolder casts
 * the holder back to the same class and fills it from the DocumentItem at that position in files.
 * Selection is kept on each item's isSelected flag, and getSelectedFiles filters on it. Several
 * aliases expose the same list, counter and mode flag under other names, and callers assign files
 * and then call notifyDataChanged or refresh to redraw.
 */
package app.vault.files

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import binding.GridItemBinding
import com.bumptech.glide.UiUtils
import databinding.ItemBinding
import v5.DocumentViewHolder
import app.vault.lockedfiles.FileViewHolder
import app.velritix.ui.ImageViewHolder
import cydelin.VideoViewHolder
import model.DocumentItem
import recycler.BaseRecyclerAdapter
import recycler.BaseViewHolder
import secret.calculator.vault.R
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen
import androidx.viewbinding.ViewBindings as ViewUtils

/**
 * Every holder this adapter creates takes the adapter as its first argument, which is how the
 * image and video holders reach context through viewHolder.adapter.
 */
class VaultFileAdapter : BaseRecyclerAdapter {

    // 0 audios, 1 documents, 2 files, 3 images, 4 videos
    val viewType: Int

    /**
     * Used for LayoutInflater.from and for image loading; the image and video bind branches assert
     * it non-null with !!, so those two kinds need a non-null activity.
     */
    val context: FragmentActivity?
    val screen: Fragment?

    var files: List<DocumentItem> = ArrayList()

    /**
     * This class never changes it on its own; it is read and written only through selectedCount.
     */
    var selectedIndex = 0
    /**
     * A stored flag only, exposed as isSelectionMode; nothing in this adapter reads it while
     * binding.
     */
    var selectionMode = false

    /**
     * The overloads differ only in the screen type, and that type alone picks the viewType code;
     * for example, passing a LockedDocumentsScreen gives viewType 1 and the document row layout.
     */
    constructor(context: FragmentActivity?, screen: LockedAudiosScreen?) {
        this.context = context
        this.screen = screen
        viewType = 0
    }

    constructor(context: FragmentActivity?, screen: LockedDocumentsScreen?) {
        this.context = context
        this.screen = screen
        viewType = 1
    }

    constructor(context: FragmentActivity?, screen: LockedFilesScreen?) {
        this.context = context
        this.screen = screen
        viewType = 2
    }

    constructor(context: FragmentActivity?, screen: VelriTixScreen?) {
        this.context = context
        this.screen = screen
        viewType = 3
    }

    constructor(context: FragmentActivity?, screen: CydeLinScreen?) {
        this.context = context
        this.screen = screen
        viewType = 4
    }

    /**
     * One row per entry in files, with no header or footer rows.
     */
    override fun getItemCount() = files.size

    /**
     * Each branch casts holder to the class that onCreateViewHolder returns for the same viewType,
     * so the two methods must keep matching branches or the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as AudioItemHolder
                val item = files[position]
                viewHolder.binding.nameText.text = item.name
                // Both show and hide are called on every bind, because a recycled holder still
                // carries the check icon state of the item it showed before.
                if(item.isSelected)
                    UiUtils.show(viewHolder.binding.checkIcon)
                else
                    UiUtils.hide(viewHolder.binding.checkIcon)
            }

            1 -> {
                val viewHolder = holder as DocumentViewHolder
                val item = files[position]
                viewHolder.binding.nameText.text = item.name
                if(item.isSelected)
                    UiUtils.show(viewHolder.binding.checkIcon)
                else
                    UiUtils.hide(viewHolder.binding.checkIcon)

                // endsWith is case-sensitive and mostly checked without a dot, so "Report.PDF"
                // reaches the final else and gets ic_document_others, while "notes.docx" matches
                // the second test.
                if (item.name.endsWith("pdf")) {
                    viewHolder.binding.typeIcon.setImageResource(R.drawable.ic_document_pdf)
                }
                else if (item.name.endsWith("doc") || item.name.endsWith("docx")) {
                    viewHolder.binding.typeIcon.setImageResource(R.drawable.ic_document_docs)
                }
                else if (item.name.endsWith("ppt") || item.name.endsWith("pptx")) {
                    viewHolder.binding.typeIcon.setImageResource(R.drawable.ic_document_ppt)
                }
                else if (item.name.endsWith("xlsx") || item.name.endsWith("xls")) {
                    viewHolder.binding.typeIcon.setImageResource(R.drawable.ic_document_excel)
                }
                else if (item.name.endsWith(".txt")) {
                    viewHolder.binding.typeIcon.setImageResource(R.drawable.ic_document_others)
                }
                else{
                    viewHolder.binding.typeIcon.setImageResource(R.drawable.ic_document_others)
                }
            }

            2 -> {
                val viewHolder = holder as FileViewHolder
                val item = files[position]
                viewHolder.binding.nameText.text = item.name
                if(item.isSelected)
                    UiUtils.show(viewHolder.binding.checkIcon)
                else
                    UiUtils.hide(viewHolder.binding.checkIcon)
                // Generic file rows all get the same icon, whatever the name.
                viewHolder.binding.typeIcon.setImageResource(R.drawable.all)
            }

            3 ->{
                val viewHolder = holder as ImageViewHolder
                val item = files[position]
                // Selected thumbnails get a fixed color filter and unselected ones have it
                // cleared, so a recycled holder doesn't keep the tint from its previous item.
                if (item.isSelected) (viewHolder.binding.imageThumb as ImageFilterView).setColorFilter(Color.parseColor("#73666666"))
                else (viewHolder.binding.imageThumb as ImageFilterView).clearColorFilter()
                // The thumbnail is loaded from item.path with the activity held by the adapter.
                UiUtils.loadImage(viewHolder.binding.imageThumb as ImageFilterView, item.path,viewHolder.adapter.context!!)
                if (item.isSelected)
                    UiUtils.show(viewHolder.binding.checkIcon as ImageView)
                else
                    UiUtils.hide(viewHolder.binding.checkIcon as ImageView)
            }

            4 ->{
                val viewHolder = holder as VideoViewHolder
                val item = files[position]
                if (item.isSelected) (viewHolder.binding.videoThumb as ImageFilterView).setColorFilter(Color.parseColor("#73666666"))
                else (viewHolder.binding.videoThumb as ImageFilterView).clearColorFilter()
                UiUtils.loadImage(viewHolder.binding.videoThumb as ImageFilterView, item.path,viewHolder.adapter.context!!)
                (viewHolder.binding.durationText as TextView).text = item.info
                if (item.isSelected)
                    UiUtils.show(viewHolder.binding.checkIcon as ImageView)
                else
                    UiUtils.hide(viewHolder.binding.checkIcon as ImageView)
            }
        }
    }

    /**
     * The type argument is not consulted; the layout comes from viewType alone, so every row in
     * one adapter uses the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        when (viewType) {
            0 -> {
                // Audio rows use their own layout, bound view by view
                val view = LayoutInflater.from(context).inflate(2131558433, parent, false)
                // missingId is set to the id about to be looked up before each lookup, so the
                // exception below names the exact child that was not found.
                var missingId = 2131361952
                val nameText = ViewUtils.findChildViewById(view, 2131361952) as TextView?
                if (nameText != null) {
                    missingId = 2131361953
                    val container = ViewUtils.findChildViewById(view, 2131361953) as ConstraintLayout?
                    if (container != null) {
                        missingId = 2131361956
                        val actionButton = ViewUtils.findChildViewById(view, 2131361956) as ImageView?
                        if (actionButton != null) {
                            missingId = 2131362048
                            val checkIcon = ViewUtils.findChildViewById(view, 2131362048) as ImageView?
                            if (checkIcon != null) {
                                missingId = 2131362507
                                val typeIcon = ViewUtils.findChildViewById(view, 2131362507) as ImageView?
                                if (typeIcon != null) {
                                    // The holder is built only when all five children are found,
                                    // with the root cast to ConstraintLayout.
                                    return AudioItemHolder(this, ItemBinding(view as ConstraintLayout, nameText, container, actionButton, checkIcon, typeIcon))
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup returns null; getResourceName turns missingId into a
                // readable resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Document and file rows share ItemBinding.inflate and differ only in the holder class
            // and in how onBindViewHolder sets typeIcon.
            1 -> return DocumentViewHolder(this,ItemBinding.inflate(LayoutInflater.from(context),parent))
            2 -> return FileViewHolder(this,ItemBinding.inflate(LayoutInflater.from(context),parent))
            3 -> {
                // Image grid cells follow the same checked-lookup pattern with four required
                // children, built into a GridItemBinding.
                val view = LayoutInflater.from(context).inflate(2131558520, parent, false)
                var missingId = 2131362048
                val checkIcon = ViewUtils.findChildViewById(view, 2131362048) as ImageView?
                if (checkIcon != null) {
                    missingId = 2131362298
                    val imageThumb = ViewUtils.findChildViewById(view, 2131362298) as ImageFilterView?
                    if (imageThumb != null) {
                        missingId = 2131362299
                        val frame = ViewUtils.findChildViewById(view, 2131362299) as FrameLayout?
                        if (frame != null) {
                            missingId = 2131362464
                            val iconView = ViewUtils.findChildViewById(view, 2131362464) as ImageView?
                            if (iconView != null) {
                                return ImageViewHolder(this, GridItemBinding(view as ConstraintLayout, checkIcon, imageThumb, frame, iconView))
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(2131558607, parent, false)
                var missingId = 2131362048
                val checkIcon = ViewUtils.findChildViewById(view, 2131362048) as ImageView?
                if (checkIcon != null) {
                    missingId = 2131362465
                    // This child must exist, or the exception is thrown, but it is not passed to
                    // GridItemBinding.
                    if ((ViewUtils.findChildViewById(view, 2131362465) as ImageView?) != null) {
                        missingId = 2131362722
                        val frame = ViewUtils.findChildViewById(view, 2131362722) as FrameLayout?
                        if (frame != null) {
                            missingId = 2131362727
                            val videoThumb = ViewUtils.findChildViewById(view, 2131362727) as ImageFilterView?
                            if (videoThumb != null) {
                                missingId = 2131362728
                                val durationText = ViewUtils.findChildViewById(view, 2131362728) as TextView?
                                if (durationText != null) {
                                    // The argument order here differs from the image branch: frame
                                    // comes before the thumbnail.
                                    return VideoViewHolder(this, GridItemBinding(view as ConstraintLayout, checkIcon, frame, videoThumb, durationText))
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    fun getSelectedFiles() : ArrayList<DocumentItem> {
        // Builds a new ArrayList on each call, in the order of files, so callers can change the
        // result without touching files.
        return ArrayList(files.filter { it.isSelected })
    }

    // The names the screens use for the list and the selection.
    val selectedFiles: ArrayList<DocumentItem>
        /**
         * JvmName gives this getter a distinct JVM name; otherwise it would clash with
         * getSelectedFiles, which has the same signature.
         */
        @JvmName("selectedFilesList") get() = getSelectedFiles()

    /**
     * Same result as getSelectedFiles, under the name some screens call.
     */
    fun selectedItems(): ArrayList<DocumentItem> = getSelectedFiles()

    /**
     * A further alias of getSelectedFiles, returning a new list each call.
     */
    fun getSelectedItems(): ArrayList<DocumentItem> = getSelectedFiles()

    /**
     * Backed by selectedIndex rather than counted from the items, so it matches
     * getSelectedFiles().size only if callers keep it in step.
     */
    var selectedCount: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }

    var isSelectionMode: Boolean
        get() = selectionMode
        /**
         * JvmName sets the Java name of the setter to setIsSelectionMode; the property writes
         * through to selectionMode.
         */
        @JvmName("setIsSelectionMode") set(value) { selectionMode = value }

    /**
     * Returns the files list itself, not a copy as getSelectedFiles does.
     */
    val items: List<DocumentItem> get() = files

    /**
     * Rebinds every row through notifyDataSetChanged, and is needed after files or any isSelected
     * flag changes.
     */
    fun notifyDataChanged() = notifyDataSetChanged()

    /**
     * Same as notifyDataChanged, kept under another name for callers.
     */
    fun refresh() = notifyDataSetChanged()
}
