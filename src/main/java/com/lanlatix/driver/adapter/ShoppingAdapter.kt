/*
 * Binds shopping order items into list rows, each showing the customer's requested item (brand,
 * description, quantity, photo) above a driver section where the driver marks the item
 * unavailable, answers same brand and same quantity, enters a substitute brand with a photo,
 * adjusts quantity and sets a price. Binding fills the customer part, then the driver part, which
 * disposes the row's previous Rx subscriptions, loads state from the OrderItem and only then wires
 * click and debounced text streams. Each user change is written into the OrderItem in place,
 * reported field by field through the listener, and followed by onValidateItem. That method
 * derives the item status from the row's widgets, recolours the row and notifies the listener.
 */
package com.lanlatix.driver.adapter

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.lanlatix.driver.R
import com.lanlatix.driver.data.booking.model.shopping.api.OrderItem
import com.lanlatix.driver.databinding.ItemShoppingBinding
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.MoneyValueFilter
import com.lanlatix.driver.util.extensions.addTo
import com.lanlatix.driver.util.hideKeyboard
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ShoppingAdapter(
    val listener: AddPhotoItemClickListener,
    private val currency: String
) : ListAdapter<OrderItem, ShoppingAdapter.ViewHolder>(object :
    DiffUtil.ItemCallback<OrderItem>() {
    /**
     * Both the id and the object reference must match, so a fresh copy of an item with the same id
     * counts as a different item and is removed and inserted rather than updated.
     */
    override fun areItemsTheSame(old: OrderItem, new: OrderItem): Boolean =
        old.id == new.id && old === new

    /**
     * Because this is only consulted after areItemsTheSame returned true, old and new are the same
     * instance here, so the equals contract makes this true; changes made by mutating an item in
     * place are not picked up by a diff.
     */
    override fun areContentsTheSame(old: OrderItem, new: OrderItem): Boolean =
        old == new
}) {
    // Set from outside to the id of the item whose driver photo was just uploaded; loadDriverData
    // reads it on that item's next bind and clears it, so only that one bind sends the recomputed
    // status.
    var idOfItemJustUploadPhoto: String? = null
    // Keyed by item id; holds the same CompositeDisposable as the row's entry in
    // holderDisposableMap, so either lookup can dispose it.
    private val composeDisposableMap = hashMapOf<String, CompositeDisposable>()
    // Keyed by row binding; the subscriptions currently attached to that row's views.
    private val holderDisposableMap = hashMapOf<ItemShoppingBinding, CompositeDisposable>()

    // Keys passed to onUpdateData here are "brand", "same_brand_as_request", "quantity", "price"
    // and "status". onStatusChange fires only when the derived status differs from the stored one.
    interface AddPhotoItemClickListener {
        fun selectDriverPhoto(itemId: String)
        fun onUpdateData(itemId: String, key: String, value: Any?)
        fun onUpdatePrice(forceUpdate: Boolean = true)
        fun onStatusChange()
    }

    inner class ViewHolder(val binding: ItemShoppingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemShoppingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    @SuppressLint("StringFormatMatches")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // item.index is shown one higher, with the adapter position as fallback: index 0 shows
        // "1", and a null index at position 4 shows "5".
        val indexFromFirebase = (item.index?.plus(1)) ?: (position.plus(1))
        holder.binding.tvItemNo.text = String.format(
            holder.itemView.context.getString(R.string.txt_item_no),
            indexFromFirebase.toString()
        )
        item.apply {
            initCustomerItem(holder.binding, item)
            initDriverItem(holder.binding, item)
        }
    }

    // Customer Item
    @SuppressLint("StringFormatMatches")
    private fun initCustomerItem(holder: ItemShoppingBinding, item: OrderItem) {
        holder.apply {
            tvItemBrand.setVisible(item.brand.isNullOrEmpty().not())
            tvItemBrand.text = item.brand
            tvItemDescription.setVisible(item.description.isNullOrEmpty().not())
            tvItemDescription.text = item.description
            tvItemQuantityLabel.text = String.format(
                root.context.getString(R.string.txt_quantity),
                item.quantity.toString()
            )
            loadImage(item.photoUrl, ivItemPictureFromCus)
            // throttleFirst accepts one tap and drops any further taps in the next second; the
            // preview opens only when a customer photo URL exists.
            backgroundCustomerPhoto.clicks().throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribe {
                    if (!item.photoUrl.isNullOrEmpty()) {
                        PreviewImageDialog(root.context, item.photoUrl).show()
                    }
                }
        }
    }

    // Driver Item
    private fun initDriverItem(holder: ItemShoppingBinding, item: OrderItem) {
        // Subscriptions are kept per item id and per holder, so rebinding the same item, or reusing
        // a holder for another item, first disposes the old listeners. Without this, each bind
        // would stack another set of click and text handlers.
        holderDisposableMap[holder]?.dispose()
        composeDisposableMap[item.id]?.dispose()
        val composeDisposable = CompositeDisposable()
        // The !! throws if the item has no id, since the id is the map key.
        composeDisposableMap[item.id!!] = composeDisposable
        holderDisposableMap[holder] = composeDisposable
        // State is loaded before any subscription exists, so the setChecked and setText calls here
        // fire no handlers; the streams below also skip their initial value for the same reason.
        loadDriverData(holder, item)
        setupItemStatusView(holder, item, composeDisposable)
        setupDriverBrandViews(holder, item, composeDisposable)
        setupDriverQuantityViews(holder, item, composeDisposable)
        setupDriverPriceView(holder, item, composeDisposable)
    }

    private fun loadDriverData(holder: ItemShoppingBinding, item: OrderItem) {
        // A checked box means the item is not available, and the driver edit area and divider are
        // hidden.
        val isUnavailable = item.status == "not_available"
        holder.cbAvailable.isChecked = isUnavailable
        holder.layoutDriverUpdate.setVisible(!isUnavailable)
        holder.vDivider.setVisible(!isUnavailable)

        val isSameBrand = item.sameBrandAsRequest
        val photoUrl = item.driverPhotoUrl
        // sameBrandAsRequest is nullable: null leaves both buttons unselected and hides the brand
        // input, just as true does.
        holder.tvNoSameBrand.isSelected = isSameBrand == false
        holder.tvYesSameBrand.isSelected = isSameBrand == true

        holder.edDriverBrand.setVisible(isSameBrand == false)

        // When the brand differs, exactly one of the photo preview and the add-photo prompt shows,
        // depending on whether a driver photo URL exists.
        holder.backgroundDriverPhoto.setVisible(
            isSameBrand == false && photoUrl.isNullOrEmpty().not()
        )
        holder.lnBrandImage.setVisible(isSameBrand == false && photoUrl.isNullOrEmpty())

        if (item.driverBrand.isNullOrEmpty().not()) {
            holder.edDriverBrand.setText(item.driverBrand)
        } else {
            // Clearing is needed because a recycled row still holds the previous item's text.
            holder.edDriverBrand.setText("")
        }

        if (isSameBrand == false && photoUrl.isNullOrEmpty().not()) {
            loadImage(photoUrl, holder.ivItemPictureFromDriver)
        }

        val isSameQuantity = item.sameQuantityAsRequest
        holder.tvNoSameQuantity.isSelected = isSameQuantity == false
        holder.tvYesSameQuantity.isSelected = isSameQuantity == true
        holder.groupSameQuantity.setVisible(isSameQuantity == false)

        if (item.driverQuantity == null) {
            // Defaults the driver quantity to the requested one by mutating the item, so a later
            // "quantity" report has a value.
            item.driverQuantity = item.quantity
        }

        holder.tvDriverQuantity.setText(item.driverQuantity.toString())
        holder.tvCurrency.text = currency
        if (item.price != null) {
            holder.edPrice.setText("${item.price}")
        } else {
            holder.edPrice.setText("")
        }

        // True only when the flag is set and names this item.
        val isJustUploaded = idOfItemJustUploadPhoto.isNullOrEmpty().not()
                && idOfItemJustUploadPhoto == item.id
        if (isJustUploaded) idOfItemJustUploadPhoto = null

        // On an ordinary bind isUpdateFirebase is false, so validation updates item.status,
        // recolours the row and calls onUpdatePrice(false) but sends no "status" update.
        onValidateItem(holder, item, isJustUploaded)
    }

    // handle item status change
    private fun setupItemStatusView(
        holder: ItemShoppingBinding,
        item: OrderItem,
        compositeDisposable: CompositeDisposable
    ) {
        // Checked means not available, so the driver section is hidden when the emitted value is
        // true.
        holder.cbAvailable.checkedChanges()?.skipInitialValue()
            ?.subscribe { isNoAvailable ->
                holder.layoutDriverUpdate.setVisible(isNoAvailable.not())
                holder.vDivider.setVisible(isNoAvailable.not())
                onValidateItem(holder, item)
            }?.addTo(compositeDisposable)
    }

    // handle same brand buttons
    private fun setupDriverBrandViews(
        holder: ItemShoppingBinding,
        item: OrderItem,
        compositeDisposable: CompositeDisposable
    ) {
        holder.tvNoSameBrand.clicks().throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribe {
                handleSameBrandSelection(holder, item, false)
            }?.addTo(compositeDisposable)
        holder.tvYesSameBrand.clicks().throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribe {
                handleSameBrandSelection(holder, item, true)
            }?.addTo(compositeDisposable)
        holder.backgroundDriverPhoto.clicks().throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribe { listener.selectDriverPhoto(item.id!!) }?.addTo(compositeDisposable)
        holder.lnBrandImage.clicks().throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribe { listener.selectDriverPhoto(item.id!!) }?.addTo(compositeDisposable)
        // debounce waits one second after the last keystroke, so typing "abc" quickly emits once;
        // distinctUntilChanged drops a repeat of the same text. observeOn brings the result back
        // to the main thread, since the timed debounce emits on RxJava's computation scheduler.
        holder.edDriverBrand.textChanges()?.skipInitialValue()
            ?.map { it.toString() }
            ?.debounce(1, TimeUnit.SECONDS)
            ?.distinctUntilChanged()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { text ->
                item.driverBrand = text
                listener.onUpdateData(item.id!!, "brand", item.driverBrand!!)
                onValidateItem(holder, item)
            }?.addTo(compositeDisposable)
        // Returning false leaves the key event unconsumed, so the default editor action still runs
        // after the keyboard is hidden.
        holder.edDriverBrand.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(holder.edDriverBrand)
                holder.edDriverBrand.clearFocus()
            }
            false
        }
    }

    private fun handleSameBrandSelection(
        holder: ItemShoppingBinding,
        item: OrderItem,
        isSameBrand: Boolean
    ) {
        // Tapping Yes while Yes is already selected does nothing; a repeated No is not guarded and
        // re-sends the update.
        if (isSameBrand && holder.tvYesSameBrand.isSelected) return
        val photoUrl = item.driverPhotoUrl
        holder.tvNoSameBrand.isSelected = isSameBrand == false
        holder.tvYesSameBrand.isSelected = isSameBrand
        holder.edDriverBrand.setVisible(isSameBrand == false)
        holder.backgroundDriverPhoto.setVisible(
            isSameBrand == false && photoUrl.isNullOrEmpty().not()
        )
        holder.lnBrandImage.setVisible(isSameBrand == false && photoUrl.isNullOrEmpty())
        // Validation reads the buttons' selected state rather than item.sameBrandAsRequest, so it
        // sees the new choice even though the item field is written only afterwards.
        onValidateItem(holder, item)
        if (isSameBrand == false && photoUrl.isNullOrEmpty().not()) {
            loadImage(photoUrl, holder.ivItemPictureFromDriver)
        }
        item.sameBrandAsRequest = isSameBrand
        listener.onUpdateData(item.id!!, "same_brand_as_request", isSameBrand)
    }

    private fun setupDriverQuantityViews(
        holder: ItemShoppingBinding,
        item: OrderItem,
        compositeDisposable: CompositeDisposable
    ) {
        holder.tvNoSameQuantity.clicks().throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribe {
                handleSameQuantitySelection(holder, item, false)
            }?.addTo(compositeDisposable)
        holder.tvYesSameQuantity.clicks().throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribe {
                handleSameQuantitySelection(holder, item, true)
                // This also runs when the handler returned early because Yes was already selected,
                // so tapping Yes always resets the driver quantity to the requested one.
                item.driverQuantity = item.quantity
            }?.addTo(compositeDisposable)
        holder.tvDriverQuantity.textChanges()
            ?.skipInitialValue()
            ?.map { it.toString() }
            ?.debounce(1, TimeUnit.SECONDS)
            ?.distinctUntilChanged()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { text ->
                holder.ivSubtractQuantity.isEnabled = text != "1"
                listener.onUpdateData(item.id!!, "quantity", item.driverQuantity!!)
            }?.addTo(compositeDisposable)
        // There is no throttle here, so every tap counts. A null quantity counts as 0, and the
        // result never drops below 1: 3 becomes 2, 1 stays 1.
        holder.ivSubtractQuantity.clicks().subscribe {
            val currentQuantity = item.driverQuantity ?: 0L
            if (currentQuantity > 1) {
                item.driverQuantity = currentQuantity - 1
            } else {
                item.driverQuantity = 1
            }
            holder.tvDriverQuantity.setText(item.driverQuantity.toString())
            // The price is not refreshed while the item's status is "pending".
            if (item.status != "pending") listener.onUpdatePrice()
        }.addTo(compositeDisposable)
        holder.ivAddQuantity.clicks().subscribe {
            // A null quantity counts as 0, so the first tap gives 1; 3 becomes 4.
            item.driverQuantity = (item.driverQuantity ?: 0L) + 1
            holder.tvDriverQuantity.setText(item.driverQuantity.toString())
            if (item.status != "pending") listener.onUpdatePrice()
        }.addTo(compositeDisposable)
    }

    private fun handleSameQuantitySelection(
        holder: ItemShoppingBinding,
        item: OrderItem,
        isSameQuantity: Boolean
    ) {
        if (isSameQuantity && holder.tvYesSameQuantity.isSelected) return
        holder.tvNoSameQuantity.isSelected = isSameQuantity == false
        holder.tvYesSameQuantity.isSelected = isSameQuantity
        // The quantity stepper group shows only when the driver answers No.
        holder.groupSameQuantity.setVisible(isSameQuantity == false)
        onValidateItem(holder, item)
        item.sameQuantityAsRequest = isSameQuantity
        if (isSameQuantity) item.driverQuantity = item.quantity
        else holder.tvDriverQuantity.setText(item.quantity.toString())
        if (item.status != "pending") listener.onUpdatePrice()
        listener.onUpdateData(item.id!!, "same_quantity_as_request", isSameQuantity)
    }

    private fun setupDriverPriceView(
        holder: ItemShoppingBinding,
        item: OrderItem,
        compositeDisposable: CompositeDisposable
    ) {
        // Assigning the array replaces any filters already on the field.
        holder.edPrice.filters = arrayOf<InputFilter>(MoneyValueFilter())
        holder.edPrice.textChanges()?.skipInitialValue()?.map { it.toString() }
            ?.debounce(1, TimeUnit.SECONDS)?.distinctUntilChanged()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { text ->
                if (text.isNotBlank()) {
                    // "12.5" is stored as 12.5; blank text clears the price and reports null.
                    item.price = text.toDouble()
                    listener.onUpdateData(item.id!!, "price", item.price!!)
                } else {
                    item.price = null
                    listener.onUpdateData(item.id!!, "price", null)
                }
                onValidateItem(holder, item)
            }?.addTo(compositeDisposable)
        holder.edPrice.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(holder.edPrice)
                holder.edPrice.clearFocus()
            }
            false
        }
    }

    // Brand counts as answered when Yes is selected, or when No is selected with non-empty brand
    // text and a driver photo URL. Quantity counts once either button is selected, and price once
    // the field is not blank. For example, No with "abc" typed but no photo gives "pending". A
    // checked unavailable box overrides all of this.
    private fun onValidateItem(
        holder: ItemShoppingBinding,
        item: OrderItem,
        isUpdateFirebase: Boolean = true
    ) {
        val status = if (holder.cbAvailable.isChecked) {
            setItemBackground(holder, true, false)
            "not_available"
        } else {
            val isSelectSameBrand = holder.tvYesSameBrand.isSelected || (holder.tvNoSameBrand.isSelected
                    && holder.edDriverBrand.text.toString().length > 0 && item.driverPhotoUrl.isNullOrEmpty().not())
            val isSelectSameQuantity =
                holder.tvYesSameQuantity.isSelected || holder.tvNoSameQuantity.isSelected
            val isHavePrice = holder.edPrice.text.toString().isNotBlank()
            val isValid = isSelectSameBrand && isSelectSameQuantity && isHavePrice
            setItemBackground(holder, false, isValid)
            if (isValid) "confirmed" else "pending"
        }
        // The old status is compared before it is overwritten, so onStatusChange fires only on a
        // transition; onUpdatePrice runs on every validation.
        val isSameToCurrentStatus = item.status == status
        item.status = status
        if (isSameToCurrentStatus.not()) listener.onStatusChange()
        listener.onUpdatePrice(isUpdateFirebase)
        if (isUpdateFirebase) listener.onUpdateData(item.id!!, "status", status)
    }

    // The not-available look takes precedence over validity. Both photo frames are marked selected
    // only for a valid, available item.
    private fun setItemBackground(holder: ItemShoppingBinding, isNotAvailable: Boolean, isValid: Boolean) {
        val context = holder.root.context
        holder.backgroundCustomerPhoto.isSelected = isValid
        holder.backgroundDriverPhoto.isSelected = isValid
        when {
            isNotAvailable -> {
                holder.shoppingItemHeader.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.cl_gray_a1a1a1)
                )
                holder.itemBackground.background = ContextCompat.getDrawable(
                    context, R.drawable.bg_shopping_item_content_not_available
                )
            }
            isValid -> {
                holder.shoppingItemHeader.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.cl_default)
                )
                holder.itemBackground.background = ContextCompat.getDrawable(
                    context, R.drawable.bg_shopping_item_content_available_valid
                )
            }
            else -> {
                holder.shoppingItemHeader.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.pomegranate_F04433)
                )
                holder.itemBackground.background = ContextCompat.getDrawable(
                    context, R.drawable.bg_shopping_item_content_available_invalid
                )
            }
        }
    }

    // Both caches are disabled, so each bind fetches the image again instead of reusing a cached
    // copy for the same URL. The placeholder shows while loading, on error and, through fallback,
    // when the url is null.
    private fun loadImage(url: String?, imageView: ImageView) {
        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context).data(url).target(imageView)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .fallback(R.drawable.img_place_holder)
            .diskCachePolicy(CachePolicy.DISABLED)
            .memoryCachePolicy(CachePolicy.DISABLED).build()
        // enqueue loads asynchronously and places the result into the target ImageView when it
        // completes.
        imageLoader.enqueue(request)
    }
}
