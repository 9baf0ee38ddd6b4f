/*
 * Shows a list of MissionItem cards in a RecyclerView, optionally followed by a single loading row
 * while more items are being fetched. getItemCount adds that extra slot, getItemViewType marks it
 * as the loading type, and onBindViewHolder skips it. Callers replace the data through
 * updateCardsList and toggle the footer through setLoadingMore, and each call redraws the whole
 * list. Each card shows a photo, text fields, task progress rows and click handlers that report
 * back through OnCardItemClicked, and its bottom margin depends on whether it is the last card.
 */
package com.lanlatix.driver.mission_cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.data.mission.MissionItem
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.jakewharton.rxbinding3.view.clicks
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.text.startsWith

class MissionCategoryAdapter(
        private val context: Context,
        private var cardsList: List<MissionItem>,
        private val onCardItemClicked: OnCardItemClicked
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    /**
     * When true, one loading row follows the last card; e.g. 5 cards give 6 items, with the
     * loading row at position 5.
     */
    private var isLoadingMore: Boolean = false

    interface OnCardItemClicked {
        fun onCardItemButtonClicked(item: MissionItem)
        fun onCardItemButtonLongClicked(item: MissionItem)
    }

    /**
     * A null list is ignored and the current cards stay.
     */
    fun updateCardsList(newCardsList: List<MissionItem>?) {
        if (newCardsList != null) {
            cardsList = newCardsList
            notifyDataSetChanged()
        }
    }

    fun setLoadingMore(loadingMore: Boolean) {
        // Returns early when the flag is unchanged, so no needless full rebind happens.
        if (isLoadingMore == loadingMore) return
        isLoadingMore = loadingMore
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the slot one past the last card is the loading row, and only while loading more.
        return if (isLoadingMore && position == cardsList.size) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_mission_load_more, parent, false)
            LoadMoreViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_mission_category, parent, false)
            ViewHolder(view)
        }
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Loading rows have nothing to bind.
         */
        if (holder !is ViewHolder) return
        val model = cardsList[position]

        /**
         * Only http or https URLs, matched case-insensitively, are loaded. Any other value cancels
         * a pending load on this recycled view and clears its image, so a previous card's photo
         * cannot appear here.
         */
        if (model.photoUrl
                        .startsWith("http://", true)
                || model.photoUrl
                        .startsWith("https://", true)) {
            Picasso.get()
                    .load(model.photoUrl)
                    .fit()
                    .centerInside()
                    .noFade()
                    .into(holder.photoImageView)
        } else {
            Picasso.get().cancelRequest(holder.photoImageView)
            holder.photoImageView.setImageDrawable(null)
        }
        holder.titleTextView.text = model.title
        holder.contentTextView.text = model.content
        holder.durationTextView.text = model.duration
        /**
         * The duration and reward rows are hidden when their strings are empty.
         */
        holder.durationContent.setVisible(model.duration.isNotEmpty())
        holder.rewardTextView.text = model.reward
        holder.rewardContent.setVisible(model.reward.isNotEmpty())
        holder.acceptButton.visibility = if (model.hasActionButton) View.VISIBLE else View.GONE

        /**
         * throttleFirst keeps the first tap and drops any further taps within the next second.
         */
        holder.acceptButton.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { onCardItemClicked.onCardItemButtonClicked(model) }

        holder.acceptButton.text = model.cta

        /**
         * Returning false leaves the long click unconsumed.
         */
        holder.container.setOnLongClickListener {
            onCardItemClicked.onCardItemButtonLongClicked(model)
            false
        }
        /**
         * Rows from the view's previous binding are removed before the current tasks are added.
         */
        holder.tasksContainer.removeAllViews()
        if (model.tasks.isNotEmpty()) {
            holder.tasksContainer.visibility = View.VISIBLE
            // Tasks are shown in ascending displayOrder, whatever their order in the list.
            model.tasks.sortedBy { it.displayOrder }.forEach { taskItem ->
                val taskView = LayoutInflater.from(context)
                        .inflate(R.layout.item_mission_task, holder.tasksContainer, false)

                taskView.findViewById<TextView>(R.id.task_tv_name).text = taskItem.name
                // The count is capped at the target, so progress 7 with target 5 shows "5/5".
                taskView.findViewById<TextView>(R.id.task_tv_count).text =
                        "${min(taskItem.progress, taskItem.target)}/${taskItem.target}"


                val progressBar = taskView.findViewById<ProgressBar>(R.id.task_progress_bar)
                // The bar uses the item's percent field and not progress divided by target.
                progressBar.progress = taskItem.percent

                holder.tasksContainer.addView(taskView)
            }
        } else {
            holder.tasksContainer.visibility = View.GONE
        }

        handleMargin(holder, position, cardsList.size)
    }

    /**
     * Cards plus one extra slot when the loading row is shown.
     */
    override fun getItemCount(): Int = cardsList.size + if (isLoadingMore) 1 else 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoImageView: ImageView = itemView.findViewById(R.id.mission_imv_photo)
        val titleTextView: TextView = itemView.findViewById(R.id.mission_tv_title)
        val contentTextView: TextView = itemView.findViewById(R.id.mission_tv_content)
        val durationContent: LinearLayout = itemView.findViewById(R.id.mission_ln_duration)
        val durationTextView: TextView = itemView.findViewById(R.id.mission_tv_duration)
        val rewardContent: LinearLayout = itemView.findViewById(R.id.mission_ln_reward)
        val rewardTextView: TextView = itemView.findViewById(R.id.mission_tv_reward)
        val acceptButton: Button = itemView.findViewById(R.id.mission_btn_accept)
        val container: CardView = itemView.findViewById(R.id.container)
        val tasksContainer: LinearLayout = itemView.findViewById(R.id.mission_ln_tasks);

        override fun toString(): String {
            return super.toString() + " '"
        }
    }

    /**
     * Every card except the last gets a 10dp bottom margin, converted to pixels. With 3 cards,
     * positions 0 and 1 get the gap and position 2 gets none. If the container's layout params are
     * not RecyclerView.LayoutParams, the safe cast yields null and the margins are left unchanged.
     */
    private fun handleMargin(holder: ViewHolder, position: Int, totalCards: Int) {
        val params = holder.container.layoutParams as? RecyclerView.LayoutParams
        if (position < totalCards - 1) {
            params?.setMargins(
                    0, 0,
                    0,
                    DeviceDimensionsHelper.convertDpToPixel(10f, context))
        } else {
            params?.setMargins(0, 0, 0, 0)
        }
    }
}
