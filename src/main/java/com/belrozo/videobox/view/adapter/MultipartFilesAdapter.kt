/*
 * Keeps a horizontal strip of pending attachment cards (images or videos, link previews and files)
 * in one RecyclerView adapter, capped by a total card limit and a separate link limit. Every
 * accepted card goes into the shared items list, which drives positions and view types, and also
 * into one per-kind list and into itemsByPath, which later add calls consult to skip entries
 * already present. Add methods check limits, report overflow with a plural toast through
 * showToastSafely, then build preview objects. Add and remove methods never notify the adapter;
 * only clearAll and attachToRecyclerView call notifyDataSetChanged.
 */
package com.belrozo.videobox.view.adapter

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.view.mm.MMFilePreSendView
import us.zoom.proguard.FilePreviewItem
import us.zoom.proguard.ImageItem
import us.zoom.proguard.ImageItemBinder
import us.zoom.proguard.ImageLoadCallback
import us.zoom.proguard.ImagePreviewItem
import us.zoom.proguard.LinkPreviewItem
import us.zoom.proguard.LinkPreviewListener
import us.zoom.proguard.MediaItem
import us.zoom.proguard.MultipartItem
import us.zoom.proguard.MultipartViewHolder
import us.zoom.proguard.SendFileInfo
import us.zoom.proguard.ToastHelper
import us.zoom.videomeetings.R

class MultipartFilesAdapter @JvmOverloads constructor(
  private val mContext: Context,
  private var mRecyclerView: RecyclerView,
  val maxPreviewCardsNumber: Int = DEFAULT_MAX_CARDS_NUMBER,
  private val maxPreviewLinksNum: Int = DEFAULT_MAX_LINKS_NUMBER,
) : RecyclerView.Adapter<MultipartViewHolder>() {

  /**
   * View type codes produced by getItemViewType and switched on when creating and binding holders;
   * VIEW_TYPE_EMPTY yields a blank holder.
   */
  companion object {
    private const val VIEW_TYPE_CHAT_MESSAGE = 1
    private const val VIEW_TYPE_IMAGE = 16
    private const val VIEW_TYPE_VIDEO = 17
    private const val VIEW_TYPE_FILE = 256
    private const val VIEW_TYPE_EMPTY = -1
    private const val DEFAULT_MAX_LINKS_NUMBER = 5
    private const val DEFAULT_MAX_CARDS_NUMBER = 10
  }

  /**
   * Display order of every card kind; adapter positions index straight into this list, and each
   * add method also appends the same object to its per-kind list.
   */
  private val items: MutableList<MultipartItem> = ArrayList()
  val linkItems: MutableList<LinkPreviewItem> = ArrayList()
  val imageItems: MutableList<ImagePreviewItem> = ArrayList()
  val fileItems: MutableList<FilePreviewItem> = ArrayList()
  /**
   * Keyed by image path, link title or file path. Entries are only added: removeItem, clearAll and
   * the replace methods leave them in place.
   */
  private val itemsByPath: HashMap<String, MultipartItem> = HashMap(16)
  var currentIndex = 0
  /**
   * Set by addImages and by ImageVH's removal callback; cleared by clearAll and both replace
   * methods.
   */
  var allItemsValid = false
  /**
   * Stores each reported index into currentIndex.
   */
  val onIndexChangedListener: (index: Int) -> Unit = { index ->
    currentIndex = index
  }

  /**
   * False when there are no images; true as soon as one image item reports isValid.
   */
  fun hasReadyImage(): Boolean = imageItems.any { it.isValid }

  fun getFileItemsCount(): Int = fileItems.size

  fun getLinkItemsCount(): Int = linkItems.size

  fun getImageItemsCount(): Int = imageItems.size

  override fun getItemCount(): Int = items.size

  /**
   * Maps a card's class to a view type; an unrecognised class falls back to the image type.
   */
  override fun getItemViewType(position: Int): Int {
    if (position < 0 || position >= items.size) {
      return VIEW_TYPE_EMPTY
    }
    val item = items[position]
    return when (item.itemClass) {
      LinkPreviewItem::class.java -> {
        VIEW_TYPE_CHAT_MESSAGE
      }

      FilePreviewItem::class.java -> {
        VIEW_TYPE_FILE
      }

      ImagePreviewItem::class.java -> {
        // mediaType 1 selects the still-image layout; any other value, for example 2, selects the
        // video layout (17).
        if ((item as MediaItem).mediaType != 1) {
          VIEW_TYPE_VIDEO
        } else {
          VIEW_TYPE_IMAGE
        }
      }

      else -> {
        VIEW_TYPE_IMAGE
      }
    }
  }

  /**
   * Counts all card kinds together: with the default limit, any mix of ten cards blocks further
   * adds.
   */
  fun isFull(): Boolean = items.size >= maxPreviewCardsNumber

  fun clearAll() {
    items.clear()
    imageItems.clear()
    fileItems.clear()
    linkItems.clear()
    allItemsValid = false
    // The per-kind lists and items are emptied together so positions and kinds stay consistent;
    // itemsByPath is not cleared.
    notifyDataSetChanged()
  }

  /**
   * Builds preview messages from the link items; other item types are not included.
   */
  fun buildChatAppMessagePreviews(): List<ZMsgProtos.ChatAppMessagePreview> =
    linkItems.map { item ->
      val preview = ZMsgProtos.ChatAppMessagePreview.newBuilder()
        .setZoomappId(item.zoomappId)
        .setPreviewId(item.previewId)
        .setTitle(item.title)
        .setDescription(item.description)
        .setChannelId(item.channelId)
        .addAllFields(
          item.fields.map { f ->
            ZMsgProtos.ChatAppMessagePreviewField.newBuilder()
              .setFieldName(f.fieldName)
              .setValue(f.value)
              .build()
          },
        )
        .build()
      preview
    }

  /**
   * Single-path form of addImages with identical limits and validity handling.
   */
  fun addImage(
    selectedPath: String,
    glide: RequestManager,
    reqWidth: Int,
    isOriginal: Boolean,
    rotation: Int? = null,
    callback: ImageLoadCallback,
  ) {
    addImages(listOf(selectedPath), glide, reqWidth, isOriginal, rotation, callback)
  }

  fun addImages(
    selectedPaths: List<String>,
    glide: RequestManager,
    reqWidth: Int,
    isOriginal: Boolean,
    rotation: Int? = null,
    callback: ImageLoadCallback,
  ) {
    if (selectedPaths.isEmpty()) {
      return
    }
    if (isFull()) {
      showToastSafely(
        mContext.resources.getQuantityString(
          R.plurals.zm_lbl_chat_preview_card_number_416255,
          maxPreviewCardsNumber,
          maxPreviewCardsNumber,
        ),
      )
      return
    }

    // Duplicates are filtered through itemsByPath only when images already exist; a first batch is
    // taken as given, including repeats within it.
    var items = if (imageItems.isNotEmpty()) {
      selectedPaths.filter { itemsByPath[it].let { i -> i == null || i !in this.items } }
    } else {
      selectedPaths
    }
    val totalImagesCount = this.items.size + items.size
    // isFull already returned when the limit was reached, so the second test holds here and the
    // end index is at least 1. Example: 7 cards present, 5 selected, limit 10 gives 12, so only
    // the first 3 paths are kept and a toast is shown.
    if (totalImagesCount > maxPreviewCardsNumber && maxPreviewCardsNumber > this.items.size) {
      items = items.subList(0, maxPreviewCardsNumber - this.items.size)
      showToastSafely(
        mContext.resources.getQuantityString(
          R.plurals.zm_lbl_chat_preview_card_number_416255,
          maxPreviewCardsNumber,
          maxPreviewCardsNumber,
        ),
      )
    }

    // Once an invalid image appears in this batch, later valid ones cannot set allItemsValid back
    // to true. Example: valid, invalid, valid gives true, then false, then stays false. The flag
    // also starts true when an image already in the list is invalid.
    var appendingInvalidItem = imageItems.any { !it.isValid }
    // The sequence is lazy; addAll drives it, so each item is appended to items and itemsByPath in
    // path order while imageItems is filled.
    imageItems.addAll(
      items
        .asSequence()
        .map { selectedPath ->
          val item = ImagePreviewItem(
            selectedPath,
            glide,
            R.drawable.zm_image_placeholder,
            R.drawable.zm_image_download_error,
            reqWidth,
            isOriginal,
            rotation,
            callback,
          )
          this.items.add(item)
          itemsByPath[selectedPath] = item

          if (!item.isValid) {
            // a single invalid image marks the whole batch as invalid
            allItemsValid = false
            appendingInvalidItem = true
          } else if (item.isValid && !appendingInvalidItem) {
            allItemsValid = true
          }
          item
        },
    )
  }

  /**
   * Drops only image cards and keeps links and files. Because imageItems is then empty, addImages
   * skips the itemsByPath filter, so a previously used path is accepted again.
   */
  fun replaceImage(
    selectedPath: String,
    glide: RequestManager,
    reqWidth: Int,
    isOriginal: Boolean,
    rotation: Int? = null,
    callback: ImageLoadCallback,
  ) {
    items.removeAll(imageItems)
    imageItems.clear()
    allItemsValid = false
    addImages(listOf(selectedPath), glide, reqWidth, isOriginal, rotation, callback)
  }

  /**
   * Multi-path form of replaceImage; the same itemsByPath bypass applies to the new batch.
   */
  fun replaceImages(
    selectedPaths: List<String>,
    glide: RequestManager,
    reqWidth: Int,
    isOriginal: Boolean,
    rotation: Int? = null,
    callback: ImageLoadCallback,
  ) {
    items.removeAll(imageItems)
    imageItems.clear()
    allItemsValid = false
    addImages(selectedPaths, glide, reqWidth, isOriginal, rotation, callback)
  }

  /**
   * Ignores images: with limit 10, 2 links and 3 files it returns 5 however many images are
   * present.
   */
  fun getRemainingCapacity(): Int = maxPreviewCardsNumber - linkItems.size - fileItems.size

  private fun showToast(content: String) {
    ToastHelper.show(content, Toast.LENGTH_LONG)
  }

  fun addLinkPreview(
    appMessagePre: ZMsgProtos.ChatAppMessagePreview,
    fixedUrl: Boolean,
    listener: LinkPreviewListener,
  ) {
    addLinkPreviews(listOf(appMessagePre), fixedUrl, listener)
  }

  /**
   * Rejects the whole batch when the total card limit is already reached or when the link limit
   * would be passed; nothing is partially added by those checks.
   */
  fun addLinkPreviews(
    appMessagePres: List<ZMsgProtos.ChatAppMessagePreview>,
    fixedUrl: Boolean,
    listener: LinkPreviewListener,
  ) {
    if (appMessagePres.isEmpty()) {
      return
    }
    if (isFull()) {
      showToastSafely(
        mContext.resources.getQuantityString(
          R.plurals.zm_lbl_chat_preview_card_number_416255,
          maxPreviewCardsNumber,
          maxPreviewCardsNumber,
        ),
      )
      return
    }
    // Example with link limit 5: 4 links present and 2 offered gives 6, so the batch is refused
    // with a toast.
    if (linkItems.size >= maxPreviewLinksNum || linkItems.size + appMessagePres.size > maxPreviewLinksNum) {
      showToastSafely(
        mContext.resources.getQuantityString(
          R.plurals.zm_lbl_chat_preview_card_number_416255,
          maxPreviewLinksNum,
          maxPreviewLinksNum,
        ),
      )
      return
    }

    var validItems = if (linkItems.isNotEmpty()) {
      appMessagePres.filter { itemsByPath[it.title].let { i -> i == null || i !in this.items } }
    } else {
      appMessagePres
    }
    val totalImagesCount = this.items.size + validItems.size
    if (totalImagesCount > maxPreviewCardsNumber && maxPreviewCardsNumber > this.items.size) {
      showToastSafely(
        mContext.resources.getQuantityString(
          R.plurals.zm_lbl_chat_preview_card_number_416255,
          maxPreviewCardsNumber,
          maxPreviewCardsNumber,
        ),
      )
      validItems = validItems.subList(0, maxPreviewCardsNumber - this.items.size)
    }

    // Each preview message becomes a LinkPreviewItem carrying fixedUrl and the listener, with its
    // fields copied into name and value pairs.
    linkItems.addAll(
      validItems
        .asSequence()
        .map { item ->
          val linkItem = LinkPreviewItem(
            item.title,
            item.description,
            item.zoomappId,
            item.previewId,
            item.channelId,
            item.fieldsList.map { f ->
              val fieldName = f.fieldName

              LinkPreviewItem.Field(
                fieldName,
                f.value,
              )
            },
            fixedUrl,
            listener,
          )
          this.items.add(linkItem)
          // Link cards are registered in itemsByPath under their title.
          itemsByPath[item.title] = linkItem
          linkItem
        },
    )
  }

  /**
   * Single-file form of addFiles.
   */
  fun addFile(appMessagePre: SendFileInfo, clickListener: MMFilePreSendView.IClickListener) {
    addFiles(listOf(appMessagePre), clickListener)
  }

  fun addFiles(appMessagePres: List<SendFileInfo>, clickListener: MMFilePreSendView.IClickListener) {
    if (appMessagePres.isEmpty()) {
      return
    }
    if (isFull()) {
      showToastSafely(
        mContext.resources.getQuantityString(
          R.plurals.zm_lbl_chat_preview_card_number_416255,
          maxPreviewCardsNumber,
          maxPreviewCardsNumber,
        ),
      )
      return
    }

    // With files already present, entries whose path maps in itemsByPath to a card still in items
    // are filtered out; a first batch is taken as given.
    var items = if (fileItems.isNotEmpty()) {
      appMessagePres.filter { itemsByPath[it.path].let { i -> i == null || i !in this.items } }
    } else {
      appMessagePres.toList()
    }
    val totalFilesCount = this.items.size + items.size
    if (totalFilesCount > maxPreviewCardsNumber && maxPreviewCardsNumber > this.items.size) {
      items = items.subList(0, maxPreviewCardsNumber - this.items.size)
      showToastSafely(
        mContext.resources.getQuantityString(
          R.plurals.zm_lbl_chat_preview_card_number_416255,
          maxPreviewCardsNumber,
          maxPreviewCardsNumber,
        ),
      )
    }

    // Each SendFileInfo is wrapped with the shared click listener, appended to items and
    // registered under its path.
    fileItems.addAll(items.map { selectedPath ->
      val fileItem = FilePreviewItem(selectedPath, clickListener)
      this.items.add(fileItem)
      itemsByPath[selectedPath.path] = fileItem
      fileItem
    })
  }

  /**
   * Out-of-range positions are ignored. The card leaves items and its per-kind list; itemsByPath
   * and allItemsValid are untouched and no notify call is made.
   */
  fun removeItem(position: Int) {
    if (position in 0..<items.size) {
      val removeItem = items.removeAt(position)
      when (removeItem) {
        is ImagePreviewItem -> {
          imageItems.remove(removeItem)
        }

        is LinkPreviewItem -> {
          linkItems.remove(removeItem)
        }

        is FilePreviewItem -> {
          fileItems.remove(removeItem)
        }
      }
    }
  }

  fun attachToRecyclerView(recyclerView: RecyclerView) {
    this.mRecyclerView = recyclerView
    // Replaces any layout manager that is not a horizontal LinearLayoutManager and installs one
    // when none exists; an existing horizontal LinearLayoutManager is kept.
    if (recyclerView.layoutManager != null && (recyclerView.layoutManager !is LinearLayoutManager || (recyclerView.layoutManager as LinearLayoutManager).orientation != LinearLayoutManager.HORIZONTAL)
    ) {
      recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
    } else if (recyclerView.layoutManager == null) {
      recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
    }
    // Setting the adapter and refreshing makes the new RecyclerView show the current items at
    // once.
    recyclerView.adapter = this
    notifyDataSetChanged()
  }

  /**
   * Image and video layouts are inflated from XML; file cards are built in code as
   * MMFilePreSendView.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipartViewHolder = when (viewType) {
    VIEW_TYPE_EMPTY -> {
      val view = View(mContext)
      EmptyVH(view)
    }

    VIEW_TYPE_CHAT_MESSAGE -> {
      val view = LayoutInflater.from(mContext)
        .inflate(R.layout.zm_item_chat_message_preview, parent, false)
      ChatMessageVH(view)
    }

    VIEW_TYPE_FILE -> {
      val view = MMFilePreSendView(mContext).apply {
        // Layout params follow mRecyclerView's current layout manager: LinearLayout.LayoutParams
        // under a LinearLayoutManager, plain ViewGroup.LayoutParams otherwise.
        if (mRecyclerView.layoutManager == null ||
          mRecyclerView.layoutManager !is LinearLayoutManager
        ) {
          layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
          layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
      }
      FileVH(view)
    }

    VIEW_TYPE_IMAGE -> {
      val view = LayoutInflater.from(mContext).inflate(R.layout.zm_picker_horizental_item_photo, parent, false)
      ImageVH(view)
    }

    // Videos use a second layout but share ImageVH, so that layout must define the same view ids.
    VIEW_TYPE_VIDEO, -> {
      val view = LayoutInflater.from(mContext)
        .inflate(R.layout.zm_picker_horizental_item_photov2, parent, false)
      ImageVH(view)
    }

    else -> {
      // Any unmatched type falls back to a file card.
      val view = MMFilePreSendView(mContext).apply {
        if (mRecyclerView.layoutManager == null ||
          mRecyclerView.layoutManager !is LinearLayoutManager
        ) {
          layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
          layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
      }
      FileVH(view)
    }
  }

  /**
   * The item's class is checked before the holder is cast; on a mismatch the holder is left
   * unbound.
   */
  override fun onBindViewHolder(holder: MultipartViewHolder, position: Int) {
    when (getItemViewType(position)) {
      VIEW_TYPE_FILE -> {
        val fileItem = items[position]
        if (fileItem is FilePreviewItem) {
          val vh = holder as FileVH
          vh.bind(fileItem, position)
        }
      }

      VIEW_TYPE_VIDEO,
      VIEW_TYPE_IMAGE,
      -> {
        val imageItem = items[position]
        if (imageItem is ImageItem) {
          val vh = holder as ImageVH
          vh.bind(this, imageItem, position)
        }
      }

      VIEW_TYPE_CHAT_MESSAGE -> {
        val chatMsgItem = items[position]
        if (chatMsgItem is LinkPreviewItem) {
          val vh = holder as ChatMessageVH
          vh.bind(this, chatMsgItem, position)
        }
      }
    }
  }

  /**
   * Holders whose position is no longer inside items, including RecyclerView's NO_POSITION of -1,
   * are skipped before indexing.
   */
  override fun onViewRecycled(holder: MultipartViewHolder) {
    if (holder is ImageVH) {
      val photoView = holder
      if (photoView.absoluteAdapterPosition < items.size && photoView.absoluteAdapterPosition >= 0) {
        val item = items[photoView.absoluteAdapterPosition]
        if (item is ImageItem) {
          // For image cards, the photo ImageView is passed to the item's glide object before the
          // holder is reused.
          item.glide.clear(photoView.photoView)
        }
      }
    }
    super.onViewRecycled(holder)
  }

  /**
   * Toasts are shown directly on the main thread; from any other thread the call is posted through
   * the current RecyclerView so it runs on the main thread.
   */
  fun showToastSafely(content: String) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      showToast(content)
    } else {
      mRecyclerView.post {
        showToast(content)
      }
    }
  }

  /**
   * Holder for both image and video layouts; each must provide cover, iv_photo, iv_delete,
   * txtDuration and mask.
   */
  class ImageVH(val rootView: View) : MultipartViewHolder(rootView) {
    var coverView: View = itemView.findViewById(R.id.cover)
    var photoView: ImageView = itemView.findViewById(R.id.iv_photo)
    var deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
    val durationView: TextView = itemView.findViewById(R.id.txtDuration)
    val maskView: View = itemView.findViewById(R.id.mask)
    fun bind(adapter: MultipartFilesAdapter, item: ImageItem, position: Int) {
      this.rootView.tag = position
      // ImageItemBinder does the view work and hands back a position to remove. Afterwards
      // allItemsValid is recomputed over what remains: false when no images are left, otherwise
      // true only if every image is valid, so two images with one invalid give false.
      ImageItemBinder.bind(adapter, this, item, position) { transform ->
        if (transform in 0..<adapter.items.size) {
          adapter.items.removeAt(transform)
          adapter.imageItems.remove(item)
        }
        if (adapter.imageItems.isEmpty()) {
          adapter.allItemsValid = false
        } else {
          adapter.allItemsValid = true
          for (imageItem in adapter.imageItems) {
            if (!imageItem.isValid) {
              adapter.allItemsValid = false
              break
            }
          }
        }
      }
    }
  }

  /**
   * Holder for link preview cards, showing title, description and an optional delete button.
   */
  class ChatMessageVH(val rootView: View) : MultipartViewHolder(rootView) {
    private val titleView: TextView = itemView.findViewById(R.id.chatMsgtitle)
    private val descriptionView: TextView = itemView.findViewById(R.id.chatMsgDes)
    private val deleteView: AppCompatImageView = itemView.findViewById(R.id.iv_delete)
    fun bind(adapter: MultipartFilesAdapter, item: LinkPreviewItem, position: Int) {
      titleView.text = item.title
      descriptionView.text = item.description
      // Only deletable links show the delete button; others hide it with GONE so it takes no
      // space.
      if (item.isDeletable) {
        deleteView.visibility = View.VISIBLE
        deleteView.setOnClickListener {
          // Removal happens only when the item has a listener. The index is read before removal
          // and is the link's place in linkItems, not in items: for items [image, link A, link B],
          // deleting B reports 1.
          item.listener?.let {
            val index = adapter.linkItems.indexOf(item)
            adapter.items.remove(item)
            adapter.linkItems.remove(item)
            it.onRemoved(rootView, item, index)
          }
        }
      } else {
        deleteView.visibility = View.GONE
      }
      rootView.tag = position
    }
  }

  /**
   * Binds a file card by tagging its position and handing the item's click listener and file to
   * MMFilePreSendView.
   */
  class FileVH(val view: MMFilePreSendView) : MultipartViewHolder(view) {
    fun bind(item: FilePreviewItem, position: Int) {
      view.tag = position
      view.setIClickListener(item.clickListener)
      view.bindFile(item.file)
    }
  }

  /**
   * Blank holder created for VIEW_TYPE_EMPTY; onBindViewHolder binds nothing to it.
   */
  class EmptyVH(val view: View) : MultipartViewHolder(view)
}
