/*
 * Feeds a RecyclerView chat list: each MessageItem is sorted into one of six view types by whether
 * its author matches the stored identity and by its attachment list and media type, then inflated
 * into the matching layout and bound by a holder. Two base holders, one for the local user's
 * bubbles and one for other people's, set the timestamp, bubble background and margins by
 * comparing each item with the one before it. Text, image and file subclasses then add their own
 * content and media-state views. Taps on media views go to an optional MessageAdapterListener.
 * setIdentity must be called before the first layout pass, because every type lookup reads
 * identity with a non-null assertion.
 */
package com.lanlatix.driver.chat

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.chat.MessageItem.MediaStatus
import com.lanlatix.driver.util.TimestampUtils
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * The message list comes in through the constructor and can be swapped with setMessageItems;
 * userAvatar is the picture shown beside other people's messages and may start as null.
 */
class MessageAdapter(
    private val context: Context,
    messageItems: ArrayList<MessageItem>,
    private var userAvatar: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * For callers with no avatar yet; userAvatar stays null, so other people's bubbles show the
     * noavatar drawable until setAvatar is called.
     */
    constructor(context: Context, messageItems: ArrayList<MessageItem>) : this(context, messageItems, null)

    /**
     * Callbacks for taps on the media views of image and file rows; text rows never call it. The
     * position argument is the adapter position captured when the row was last bound.
     */
    interface MessageAdapterListener {
        fun onMessageClicked(message: MessageItem)
        fun onDownloadBtnClicked(position: Int, message: MessageItem)
        fun onRetryBtnClicked(position: Int, message: MessageItem)
    }

    /**
     * Public and nullable, but every read in this class asserts it non-null, so it must hold a
     * list whenever the RecyclerView counts or binds rows.
     */
    var items: ArrayList<MessageItem>? = null
    /**
     * Compared case-insensitively with each item's author to pick the left or right layout; it is
     * null until setIdentity runs.
     */
    private var identity: String? = null
    private var mListener: MessageAdapterListener? = null
    /**
     * Only stores the listener; click lambdas read mListener at tap time, so a new listener takes
     * effect on rows that are already bound without a refresh.
     */
    fun setListener(mListener: MessageAdapterListener) {
        this.mListener = mListener
    }

    /**
     * Rebinds every row, because the avatar is only loaded inside OtherViewHolder.bind.
     */
    fun setAvatar(userAvatar: String) {
        this.userAvatar = userAvatar
        notifyDataSetChanged()
    }

    /**
     * viewType is one of the six companion constants returned by getItemViewType; each maps to its
     * own layout and holder class, and onBindViewHolder casts back with the same mapping, so a new
     * type has to be added to getType, here and there.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_MESSAGE_OTHER -> {
                val viewOther: View = LayoutInflater.from(context).inflate(
                    R.layout.item_message_other_layout, parent, false
                )
                return OtherMessageHolder(viewOther)
            }
            VIEW_TYPE_MESSAGE_ME -> {
                val viewMe: View = LayoutInflater.from(context).inflate(
                    R.layout.item_message_me_layout, parent, false
                )
                return MyMessageHolder(viewMe)
            }
            VIEW_TYPE_IMAGE_MESSAGE_OTHER -> {
                val imageViewOther: View = LayoutInflater.from(context).inflate(
                    R.layout.item_image_message_other_layout, parent, false
                )
                return OtherImageMessageHolder(imageViewOther)
            }
            VIEW_TYPE_IMAGE_MESSAGE_ME -> {
                val imageViewMe: View = LayoutInflater.from(context).inflate(
                    R.layout.item_image_message_me_layout, parent, false
                )
                return MyImageMessageHolder(imageViewMe)
            }
            VIEW_TYPE_FILE_MESSAGE_OTHER -> {
                val fileViewOther: View = LayoutInflater.from(context).inflate(
                    R.layout.item_file_message_other_layout, parent, false
                )
                return OtherFileMessageHolder(fileViewOther)
            }
            VIEW_TYPE_FILE_MESSAGE_ME -> {
                val fileViewMe: View = LayoutInflater.from(context).inflate(
                    R.layout.item_file_message_me_layout, parent, false
                )
                return MyFileMessageHolder(fileViewMe)
            }
            else -> throw IllegalArgumentException("Wrong item message type")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getType(items!![position])
    }

    /**
     * Example: with identity "driver1", an item by "DRIVER1" with mediaType "image/jpeg" counts as
     * mine and yields VIEW_TYPE_IMAGE_MESSAGE_ME (4); the same item by "customer" yields
     * VIEW_TYPE_IMAGE_MESSAGE_OTHER (3).
     */
    private fun getType(messageItem: MessageItem): Int {
        return if (isOtherType(messageItem)) {
            getOtherType(messageItem)
        } else getMyType(messageItem)
    }

    private fun isOtherType(messageItem: MessageItem): Boolean {
        // The non-null assertion throws a NullPointerException if setIdentity has not been called
        // before the first row is typed.
        return !messageItem.author.equals(identity!!, ignoreCase = true)
    }

    /**
     * Same order as getOtherType, with one extra rule: an AUTO_GENERATE mediaType gets a text
     * bubble. An empty non-null attachedMedia list wins over any mediaType. Example: mediaType
     * "application/pdf" with no message object gives VIEW_TYPE_FILE_MESSAGE_ME (6); a null
     * mediaType gives VIEW_TYPE_MESSAGE_ME (2).
     */
    private fun getMyType(messageItem: MessageItem): Int {
        if (messageItem.message != null && messageItem.message?.attachedMedia != null && messageItem.message?.attachedMedia?.isEmpty() == true) {
            return VIEW_TYPE_MESSAGE_ME
        }
        // TextUtils.isEmpty is true for both null and "", so only a non-empty mediaType gets past
        // here.
        if (!TextUtils.isEmpty(messageItem.mediaType)) {
            if (messageItem.mediaType != null && messageItem.mediaType == MessageItem.MediaStatus.AUTO_GENERATE.toString()) {
                return VIEW_TYPE_MESSAGE_ME
            }
            // Uses contains rather than startsWith, so any type string with "image/" anywhere in
            // it counts as an image.
            return if (messageItem.mediaType != null && messageItem.mediaType?.contains("image/") == true) {
                VIEW_TYPE_IMAGE_MESSAGE_ME
            } else VIEW_TYPE_FILE_MESSAGE_ME
        }
        return VIEW_TYPE_MESSAGE_ME
    }

    /**
     * Unlike getMyType there is no AUTO_GENERATE check, so such an item from another author goes
     * through the image and file test like any other non-empty mediaType.
     */
    private fun getOtherType(messageItem: MessageItem): Int {
        // A text bubble is used when message and attachedMedia are both non-null and the list
        // is empty, or when mediaType is null or empty. Everything else that is not an "image/"
        // type falls to the file layout.
        if (messageItem.message != null && messageItem.message?.attachedMedia != null && messageItem.message?.attachedMedia?.isEmpty() == true) {
            return VIEW_TYPE_MESSAGE_OTHER
        }
        if (TextUtils.isEmpty(messageItem.mediaType)) {
            return VIEW_TYPE_MESSAGE_OTHER
        }
        return if (messageItem.mediaType != null && messageItem.mediaType?.contains("image/") == true) {
            VIEW_TYPE_IMAGE_MESSAGE_OTHER
        } else VIEW_TYPE_FILE_MESSAGE_OTHER
    }

    /**
     * holder.itemViewType is the type the holder was created with, so each cast matches the class
     * built in onCreateViewHolder; an unknown type never gets here because onCreateViewHolder
     * would already have thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = items!![position]
        when (holder.itemViewType) {
            VIEW_TYPE_MESSAGE_ME -> (holder as MyMessageHolder).bind(
                position, message
            )
            VIEW_TYPE_MESSAGE_OTHER -> (holder as OtherMessageHolder).bind(
                position, message
            )
            VIEW_TYPE_IMAGE_MESSAGE_ME -> (holder as MyImageMessageHolder).bind(
                position, message
            )
            VIEW_TYPE_IMAGE_MESSAGE_OTHER -> (holder as OtherImageMessageHolder).bind(
                position, message
            )
            VIEW_TYPE_FILE_MESSAGE_ME -> (holder as MyFileMessageHolder).bind(
                position, message
            )
            VIEW_TYPE_FILE_MESSAGE_OTHER -> (holder as OtherFileMessageHolder).bind(
                position, message
            )
        }
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    /**
     * Keeps a reference to the caller's list rather than a copy and redraws every row; later
     * changes to that list show only after a notify call.
     */
    fun setMessageItems(messageItemsInput: ArrayList<MessageItem>) {
        items = messageItemsInput
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so rows already bound keep their side until the next refresh; call it
     * before the list is first laid out or before setMessageItems.
     */
    fun setIdentity(identity: String) {
        this.identity = identity
    }

    /**
     * Indexes the list directly, so a position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun getItemAt(position: Int): MessageItem {
        return items!![position]
    }

    /**
     * Base for the local user's rows: views are looked up once per holder and reused on every
     * bind. Subclasses call super.bind first and then fill in their own content.
     */
    private open inner class MyViewHolder(var view: View) :
        RecyclerView.ViewHolder(view) {
        var bubble: View
        var timestamp: TextView
        var sent: View
        var progressBar: ProgressBar

        init {
            bubble = view.findViewById(R.id.item_messsage_right_bubble_view)
            timestamp =
                view.findViewById(R.id.item_messsage_right_timestamp_textview)
            sent = view.findViewById(R.id.item_messsage_right_sent_view)
            progressBar =
                view.findViewById(R.id.item_messsage_right_progressbar)
        }

        /**
         * The bubble shape depends on the item before this one, so the same message can look
         * different at different positions and is restyled whenever it is rebound.
         */
        open fun bind(position: Int, messageItem: MessageItem) {
            timestamp.text = (TimestampUtils.getDayTimeByCountryCode(
                context,
                messageItem.timeStamp, "vn"
            ))

            // Changes the row's existing RecyclerView.LayoutParams in place; the cast assumes the
            // item view is a direct child of a RecyclerView.
            val layoutParams = view.layoutParams
            val params =
                layoutParams as RecyclerView.LayoutParams
            // A wide left margin and a narrow right one push the local user's bubbles to the
            // right; OtherViewHolder swaps the two.
            val marginLeft = context.resources.getDimension(R.dimen.margin_component_x_large)
                .toInt()
            val marginRight = context.resources.getDimension(R.dimen.padding_component_default)
                .toInt()
            var marginTop = 0
            // Three cases, tested in order. AUTO_GENERATE items get the small top gap and the left
            // sub bubble. A message whose previous item has the same author, ignoring case, gets
            // the small gap and the right sub bubble. Anything else, including position 0, starts
            // a group with the larger gap and the right main bubble. Example: three messages by me
            // at positions 0, 1, 2 give main, sub, sub.
            if (messageItem.mediaType != null && messageItem.mediaType == MessageItem.MediaStatus.AUTO_GENERATE.toString()) {
                marginTop =
                    context.resources.getDimension(R.dimen.chat_item_padding_small).toInt()
                bubble.setBackgroundResource(R.drawable.chat_bubble_left_sub)
            } else if (position > 0 && items!![position - 1].author.equals(
                    messageItem.author,
                    ignoreCase = true
                )
            ) {
                marginTop =
                    context.resources.getDimension(R.dimen.chat_item_padding_small).toInt()
                bubble.setBackgroundResource(R.drawable.chat_bubble_right_sub)
            } else {
                marginTop =
                    context.resources.getDimension(R.dimen.chat_item_padding_medium_1).toInt()
                bubble.setBackgroundResource(R.drawable.chat_bubble_right_main)
            }

            // isSend picks either the sent mark or the spinner; the image and file subclasses hide
            // the spinner again after this runs.
            if (messageItem.isSend) {
                progressBar.visibility = View.GONE
                sent.visibility = View.VISIBLE
            } else {
                sent.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            var marginBottom = 0
            // itemCount is read at bind time, so the extra bottom gap goes to whichever row was
            // last when it was bound.
            if (position == itemCount - 1) marginBottom =
                context.resources.getDimension(R.dimen.chat_item_padding_medium_1).toInt()
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        }
    }

    /**
     * Text bubble for the local user; messageBody is set after the shared timestamp and margin
     * work in super.bind.
     */
    private inner class MyMessageHolder(view: View) :
        MyViewHolder(view) {
        var messge: TextView

        init {
            messge =
                view.findViewById(R.id.item_messsage_right_message_textview)
        }

        override fun bind(position: Int, messageItem: MessageItem) {
            super.bind(position, messageItem)
            messge.text = messageItem.messageBody
        }
    }

    /**
     * Image bubble for the local user; which media views show is decided by mediaStatus on every
     * bind.
     */
    private inner class MyImageMessageHolder(view: View) :
        MyViewHolder(view) {
        var ivContent: ImageView
        var ivDownload: ImageView
        var ivRetry: ImageView
        var pbLoading: ProgressBar

        init {
            ivContent = view.findViewById(R.id.iv_content)
            ivDownload = view.findViewById(R.id.iv_download)
            ivRetry = view.findViewById(R.id.iv_retry)
            pbLoading = view.findViewById(R.id.pb_loading)
        }

        override fun bind(position: Int, messageItem: MessageItem) {
            super.bind(position, messageItem)
            // Must come after super.bind, which makes progressBar visible whenever isSend is
            // false; image rows show progress with pbLoading instead.
            progressBar.visibility = View.GONE
            // set the view state
            val mediaStatus = messageItem.mediaStatus
            // Any other status hides all the state views, and the click listeners are still set
            // for this item.
            when (mediaStatus) {
                MediaStatus.RECEIVED -> {
                    ivContent.visibility = View.VISIBLE
                    val uri: Uri = Uri.parse(messageItem.mediaUri)
                    // fit() waits until ivContent is measured and scales the image to its bounds,
                    // and centerCrop fills those bounds, cropping whatever overflows.
                    Picasso.get().load(uri).fit().centerCrop().into(ivContent)
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.DOWNLOAD -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.VISIBLE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.DOWNLOADING -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.VISIBLE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                // Upload and download failures share one retry button; the listener receives the
                // item itself, so it can read mediaStatus to tell the two apart.
                MediaStatus.FAILED_DOWNLOAD, MediaStatus.FAILED_UPLOAD -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.VISIBLE
                }
                else -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
            }

            // setup listener
            ivContent.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onMessageClicked(messageItem)
                }
            }
            // Each bind replaces the listeners set for the item this view showed before, so a
            // recycled view reports only its current message; the position passed on is the one
            // from this bind, not a fresh adapter position.
            ivDownload.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onDownloadBtnClicked(position, messageItem)
                }
            }
            ivRetry.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onRetryBtnClicked(position, messageItem)
                }
            }
        }
    }

    /**
     * File bubble for the local user: an icon chosen by mediaType plus the file name, with the
     * same media-state views and listeners as the image bubble.
     */
    private inner class MyFileMessageHolder(view: View) :
        MyViewHolder(view) {
        var ivHolder: ImageView
        var tvFileName: TextView
        var ivDownload: ImageView
        var ivRetry: ImageView
        var pbLoading: ProgressBar

        init {
            ivHolder = view.findViewById(R.id.iv_holder)
            tvFileName = view.findViewById(R.id.tv_file_name)
            ivDownload = view.findViewById(R.id.iv_download)
            ivRetry = view.findViewById(R.id.iv_retry)
            pbLoading = view.findViewById(R.id.pb_loading)
        }

        override fun bind(position: Int, messageItem: MessageItem) {
            super.bind(position, messageItem)
            // Hidden for the same reason as in MyImageMessageHolder: file rows show progress with
            // pbLoading.
            progressBar.visibility = View.GONE
            // set the view state
            val holderImage: Int =
                if (messageItem.mediaType != null && messageItem.mediaType?.lowercase(Locale.getDefault())
                        ?.contains("pdf") == true) {
                    // The type is lower-cased with the default locale, so "application/PDF" also
                    // matches; any mediaType without "pdf", such as "text/plain", falls back to
                    // ic_word.
                    R.drawable.ic_pdf
                } else {
                    R.drawable.ic_word
                }
            val mediaStatus = messageItem.mediaStatus
            when (mediaStatus) {
                MediaStatus.RECEIVED -> {
                    // With a message object, the name comes from its first attachment. getType
                    // only routes here when attachedMedia is null or non-empty, so get(0) is only
                    // reached on a non-empty list, and a null list or filename gives "". Without a
                    // message object, fileName is used, also falling back to "".
                    val mediaUri: String = if (messageItem.message != null) messageItem.message?.attachedMedia?.get(0)?.filename ?: "" else messageItem.fileName ?: ""
                    ivHolder.visibility = View.VISIBLE
                    ivHolder.setImageResource(holderImage)
                    tvFileName.text = mediaUri
                    tvFileName.visibility = View.VISIBLE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                // The download and downloading states hide both the icon and the name, so only the
                // button or the spinner shows in the bubble.
                MediaStatus.DOWNLOAD -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.VISIBLE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.DOWNLOADING -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.VISIBLE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.FAILED_DOWNLOAD, MediaStatus.FAILED_UPLOAD -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.VISIBLE
                }
                else -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
            }

            // setup listener
            ivHolder.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onMessageClicked(messageItem)
                }
            }
            ivDownload.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onDownloadBtnClicked(position, messageItem)
                }
            }
            ivRetry.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onRetryBtnClicked(position, messageItem)
                }
            }
        }
    }

    /**
     * Base for other people's rows; besides the timestamp and margins it owns the avatar, which is
     * drawn only on the first row of each run of messages by one author.
     */
    private open inner class OtherViewHolder(var view: View) :
        RecyclerView.ViewHolder(view) {
        var bubble: View
        var timestamp: TextView
        var imageView: ImageView

        init {
            bubble = view.findViewById(R.id.item_messsage_left_bubble_view)
            timestamp =
                view.findViewById(R.id.item_messsage_left_timestamp_textview)
            imageView =
                view.findViewById(R.id.item_messsage_left_layout_avatar_imageview)
        }

        open fun bind(position: Int, messageItem: MessageItem) {
            timestamp.text = (TimestampUtils.getDayTimeByCountryCode(
                context,
                messageItem.timeStamp, "vn"
            ))
            val layoutParams = view.layoutParams
            val params =
                layoutParams as RecyclerView.LayoutParams
            val marginLeft = context.resources.getDimension(R.dimen.padding_component_default)
                .toInt()
            val marginRight = context.resources.getDimension(R.dimen.margin_component_x_large)
                .toInt()
            var marginTop = 0
            // Example: authors [bob, Bob, alice] give bob the avatar and the main bubble; Bob, the
            // same author ignoring case, gets the small gap, the left sub bubble and an INVISIBLE
            // avatar; alice starts a new group with an avatar. INVISIBLE keeps the avatar's space,
            // so grouped bubbles line up with the first one.
            if (position > 0 && items!![position - 1].author.equals(
                    messageItem.author,
                    ignoreCase = true
                )
            ) {
                marginTop =
                    context.resources.getDimension(R.dimen.chat_item_padding_small).toInt()
                bubble.setBackgroundResource(R.drawable.chat_bubble_left_sub)
                imageView.visibility = View.INVISIBLE
            } else {
                marginTop =
                    context.resources.getDimension(R.dimen.chat_item_padding_medium_1)
                        .toInt()
                bubble.setBackgroundResource(R.drawable.chat_bubble_left_main)
                imageView.visibility = View.VISIBLE
                // A null or empty avatar, or the literal "missing.png", shows the bundled noavatar
                // drawable instead of a Picasso load.
                if (userAvatar.isNullOrEmpty() || userAvatar == "missing.png") {
                    imageView.setImageResource(R.drawable.noavatar)
                } else {
                    // noFade turns off Picasso's fade-in when the image arrives, and fit() scales
                    // it to the measured avatar view.
                    Picasso.get().load(userAvatar)
                        .fit()
                        .noFade()
                        .into(imageView)
                }
            }
            var marginBottom = 0
            if (position == itemCount - 1) marginBottom =
                context.resources.getDimension(R.dimen.chat_item_padding_medium_1).toInt()
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        }
    }

    /**
     * Text bubble for other people; messageBody is set after super.bind has placed the bubble and
     * avatar.
     */
    private inner class OtherMessageHolder(view: View) :
        OtherViewHolder(view) {
        var messge: TextView

        init {
            messge =
                view.findViewById(R.id.item_messsage_left_message_textview)
        }

        override fun bind(position: Int, messageItem: MessageItem) {
            super.bind(position, messageItem)
            messge.text = messageItem.messageBody
        }
    }

    /**
     * Image bubble for other people; unlike MyImageMessageHolder it leaves the base views alone
     * after super.bind, since OtherViewHolder has no progress indicator to hide.
     */
    private inner class OtherImageMessageHolder(view: View) :
        OtherViewHolder(view) {
        var ivContent: ImageView
        var ivDownload: ImageView
        var ivRetry: ImageView
        var pbLoading: ProgressBar

        init {
            ivContent = view.findViewById(R.id.iv_content)
            ivDownload = view.findViewById(R.id.iv_download)
            ivRetry = view.findViewById(R.id.iv_retry)
            pbLoading = view.findViewById(R.id.pb_loading)
        }

        override fun bind(position: Int, messageItem: MessageItem) {
            super.bind(position, messageItem)
            // set the view state
            val mediaStatus = messageItem.mediaStatus
            when (mediaStatus) {
                MediaStatus.RECEIVED -> {
                    ivContent.visibility = View.VISIBLE
                    val uri: Uri = Uri.parse(messageItem.mediaUri)
                    Picasso.get().load(uri).fit().centerCrop().into(ivContent)
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.DOWNLOAD -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.VISIBLE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.DOWNLOADING -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.VISIBLE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.FAILED_DOWNLOAD, MediaStatus.FAILED_UPLOAD -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.VISIBLE
                }
                else -> {
                    ivContent.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
            }

            // setup listener
            ivContent.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onMessageClicked(messageItem)
                }
            }
            ivDownload.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onDownloadBtnClicked(position, messageItem)
                }
            }
            ivRetry.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onRetryBtnClicked(position, messageItem)
                }
            }
        }
    }

    /**
     * File bubble for other people; the icon, file name and media-state rules match
     * MyFileMessageHolder.
     */
    private inner class OtherFileMessageHolder(view: View) :
        OtherViewHolder(view) {
        var ivHolder: ImageView
        var tvFileName: TextView
        var ivDownload: ImageView
        var ivRetry: ImageView
        var pbLoading: ProgressBar

        init {
            ivHolder = view.findViewById(R.id.iv_holder)
            tvFileName = view.findViewById(R.id.tv_file_name)
            ivDownload = view.findViewById(R.id.iv_download)
            ivRetry = view.findViewById(R.id.iv_retry)
            pbLoading = view.findViewById(R.id.pb_loading)
        }

        override fun bind(position: Int, messageItem: MessageItem) {
            super.bind(position, messageItem)
            // set the view state
            val holderImage: Int =
                if (messageItem.mediaType != null && messageItem.mediaType?.lowercase(Locale.getDefault())
                        ?.contains("pdf") == true) {
                    R.drawable.ic_pdf
                } else {
                    R.drawable.ic_word
                }
            val mediaStatus = messageItem.mediaStatus
            when (mediaStatus) {
                MediaStatus.RECEIVED -> {
                    // Same name lookup as in MyFileMessageHolder: the first attachment's filename
                    // when a message object exists, otherwise fileName, with "" for null.
                    val mediaUri: String = if (messageItem.message != null) messageItem.message?.attachedMedia?.get(0)?.filename ?: "" else messageItem.fileName ?: ""
                    ivHolder.visibility = View.VISIBLE
                    ivHolder.setImageResource(holderImage)
                    tvFileName.text = mediaUri
                    tvFileName.visibility = View.VISIBLE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.DOWNLOAD -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.VISIBLE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.DOWNLOADING -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.VISIBLE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
                MediaStatus.FAILED_DOWNLOAD, MediaStatus.FAILED_UPLOAD -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.VISIBLE
                }
                else -> {
                    ivHolder.visibility = View.GONE
                    tvFileName.visibility = View.GONE
                    pbLoading.visibility = View.GONE
                    ivDownload.visibility = View.GONE
                    ivRetry.visibility = View.GONE
                }
            }

            // setup listener
            ivHolder.setOnClickListener(View.OnClickListener { v: View? ->
                if (mListener == null) {
                    // Returning early from the labelled lambda has the same effect as the null
                    // checks in the other holders: a tap with no listener set does nothing.
                    return@OnClickListener
                }
                mListener!!.onMessageClicked(messageItem)
            })
            ivDownload.setOnClickListener(View.OnClickListener { v: View? ->
                if (mListener == null) {
                    return@OnClickListener
                }
                mListener!!.onDownloadBtnClicked(position, messageItem)
            })
            ivRetry.setOnClickListener(View.OnClickListener { v: View? ->
                if (mListener == null) {
                    return@OnClickListener
                }
                mListener!!.onRetryBtnClicked(position, messageItem)
            })
        }
    }

    /**
     * View type keys; only their being distinct matters, as they are matched by value in
     * onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_MESSAGE_OTHER = 1
        private const val VIEW_TYPE_MESSAGE_ME = 2
        private const val VIEW_TYPE_IMAGE_MESSAGE_OTHER = 3
        private const val VIEW_TYPE_IMAGE_MESSAGE_ME = 4
        private const val VIEW_TYPE_FILE_MESSAGE_OTHER = 5
        private const val VIEW_TYPE_FILE_MESSAGE_ME = 6
    }

    /**
     * Runs after the property initializers above, including items = null, so items ends up as the
     * list passed to the constructor.
     */
    init {
        items = messageItems
    }
}
