/*
 * Shows place suggestions in a RecyclerView, where each row bolds the parts of its address text
 * that match the current query and one row may be tinted as highlighted. Callers feed results
 * through updatePlaceList, which stores the list and query, highlights the first row and redraws
 * everything. onBindViewHolder then reads those shared fields for each row. Row clicks go to the
 * registered IPlacesAdapterCallBack with a copy of the whole list, and getHighlightedLocation
 * returns the highlighted entry without a click. The isListSearch flag, fixed at construction,
 * selects the row icon.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemPlaceAutoCompleteBinding
import com.lanlatix.driver.model.GeoLocation

class PlacesAdapter : RecyclerView.Adapter<PlacesAdapter.ItemViewHolder> {
    /**
     * Main-thread handler whose pending callbacks and messages cancelAutocompleLocation clears.
     */
    private val searchingThread = Handler(Looper.getMainLooper())
    private var geoLocations: List<GeoLocation>?
    private var context: Context? = null
    private var listener: IPlacesAdapterCallBack? = null

    private var isListSearch: Boolean
    /**
     * Index of the tinted row, or NO_HIGHLIGHT. Only updatePlaceList changes it, so a list given
     * to the constructor starts with no highlight.
     */
    private var highlightedPosition: Int = NO_HIGHLIGHT
    /**
     * Query used for bolding; an empty or blank value leaves row text plain.
     */
    private var currentQuery: String = ""

    interface IPlacesAdapterCallBack {
        fun onItemClick(position: Int, geoLocations: ArrayList<GeoLocation>)
        fun onSearchCompleted(isDataNull: Boolean)
    }

    constructor(context: Context, isListSearch: Boolean) {
        this.context = context
        geoLocations = null
        this.isListSearch = isListSearch
    }

    constructor(
        context: Context,
        geoLocations: List<GeoLocation>?,
        isListSearch: Boolean
    ) {
        this.context = context
        this.geoLocations = geoLocations
        this.isListSearch = isListSearch
    }

    inner class ItemViewHolder(val binding: ItemPlaceAutoCompleteBinding) : RecyclerView.ViewHolder(binding.root) {
        internal var txtAddress: TextView = binding.txtPlaceUp
        internal var imvIcon: ImageView = binding.itemPlaceImvIcon
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ItemViewHolder {
        val binding = ItemPlaceAutoCompleteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Nothing is bound when no context is held, since the background colours below need one.
        val context = this.context ?: return
        
        this.geoLocations?.let {
            // Guards against a position past the end of the list; such a row keeps whatever text
            // it had before.
            if (position < it.size) {
                val fullText = it[position].fullText ?: ""
                holder.txtAddress.text = buildBoldMatchingText(fullText, currentQuery)
            }
        }

        if (isListSearch) holder.imvIcon.setImageResource(R.drawable.ic_location)
        else holder.imvIcon.setImageResource(R.drawable.ic_recent_search)

        val isSelected = position == highlightedPosition
        holder.itemView.setBackgroundColor(
            if (isSelected) ContextCompat.getColor(context, R.color.cl_radius_dropdown_selected)
            else ContextCompat.getColor(context, R.color.white)
        )

        holder.itemView.setOnClickListener {
            // The listener gets the bound position and a fresh ArrayList copy of the list, or an
            // empty one if the list is null.
            listener?.onItemClick(position, ArrayList(geoLocations ?: emptyList()))
        }
    }

    override fun getItemCount(): Int {
        return if (geoLocations == null) 0 else geoLocations!!.size
    }

    fun cancelAutocompleLocation() {
        searchingThread.removeCallbacksAndMessages(null)
    }

    fun setOnItemClickListener(listener: IPlacesAdapterCallBack?) {
        this.listener = listener
    }

    /**
     * Update place list and optional query used for bold matching in UI
     */
    fun updatePlaceList(placeList: List<GeoLocation>, query: String = "") {
        this.geoLocations = placeList
        this.currentQuery = query
        // A non-empty list highlights its first row; an empty one clears the highlight.
        this.highlightedPosition = if (placeList.isNotEmpty()) 0 else NO_HIGHLIGHT
        notifyDataSetChanged()
    }

    fun getHighlightedLocation(): GeoLocation? {
        val position = highlightedPosition
        val locations = geoLocations ?: return null
        // Returns null when nothing is highlighted or the index no longer fits the current list.
        return if (position != NO_HIGHLIGHT && position < locations.size) {
            locations[position]
        } else null
    }

    private fun buildBoldMatchingText(fullText: String, query: String): SpannableString {
        val spannable = SpannableString(fullText)
        if (query.isBlank()) return spannable

        // Matching ignores case and runs on the original text, so offsets apply to it directly.
        val normalizedQuery = query.trim().lowercase()
        // Tokens are the whole query first, then each whitespace-separated word that differs from
        // it. For "Main St" that gives "main st", "main" and "st", while a one-word query yields
        // just itself.
        val tokens = buildList {
            add(normalizedQuery)
            addAll(normalizedQuery.split(WHITESPACE_REGEX).filter { it.isNotBlank() && it != normalizedQuery })
        }

        tokens.forEach { token ->
            var startIndex = fullText.indexOf(token, ignoreCase = true)
            // Each occurrence is bolded and the search resumes at its end, so one token's matches
            // never overlap. Spans from different tokens may overlap: in "12 Main Street", "main
            // st" covers 3..10 and "main" covers 3..7.
            while (startIndex >= 0) {
                val endIndex = startIndex + token.length
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                startIndex = fullText.indexOf(token, endIndex, ignoreCase = true)
            }
        }

        return spannable
    }

    companion object {
        private const val TAG = "PlacesAdapter"
        const val NO_HIGHLIGHT = -1
        private val WHITESPACE_REGEX = "\\s+".toRegex()
    }
}
