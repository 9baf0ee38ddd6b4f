/*
 * Shows one mission category's cards in a swipe-to-refresh list, backed by an activity-scoped
 * MissionViewModel whose LiveData is picked by the category name. newInstance puts the category
 * name and empty-state text into the arguments, and onCreate reads them back. onCreateView then
 * wires the views and adapter, and onViewCreated observes the matching card list and the load-more
 * state. Syncs go through one private wrapper, called on resume, on pull-to-refresh, on a matching
 * BaseObservable notification and after a card deletion. The fragment registers as an observer in
 * onResume and unregisters in onStop.
 */
package com.lanlatix.driver.mission_cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanlatix.driver.R
import com.lanlatix.driver.data.mission.MissionItem
import com.lanlatix.driver.data.mission.MissionSource
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import com.moengage.cards.core.MoECardHelper
import java.util.Observable
import java.util.Observer
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MissionCategoryFragment : Fragment(), Observer {

    /**
     * Activity-scoped, so every category fragment in the same activity shares these lists, the
     * load-more state and the justAcceptMission flag.
     */
    private val viewModel: MissionViewModel by activityViewModels()
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()

    /**
     * An unrecognized name matches no LiveData and no tab, so nothing is observed and load-more
     * state is never applied.
     */
    private var categoryName: String = ""
    private var noMissionMessage: String = ""

    // UI
    private var rcvMissionList: RecyclerView? = null
    private var cardsListAdapter: MissionCategoryAdapter? = null
    private var llNoMission: LinearLayout? = null
    private var tvNoMission: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var tvMessage: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryName = it.getString(ARG_CATEGORY_NAME) ?: ""
            noMissionMessage = it.getString(ARG_NO_MISSION_MESSAGE) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.fragment_mission_category_list, container, false)
        // Must run before the adapter block, because rcvMissionList is only assigned inside
        // initView.
        initView(root)

        // With no context the adapter stays null, so later emissions update only visibility and
        // the refresh spinner.
        context?.let { universalContext ->
            cardsListAdapter = MissionCategoryAdapter(
                universalContext,
                ArrayList(),
                object : MissionCategoryAdapter.OnCardItemClicked {
                    override fun onCardItemButtonClicked(item: MissionItem) {
                        viewModel.onCardItemButtonClicked(item)
                    }

                    override fun onCardItemButtonLongClicked(item: MissionItem) {
                        // Outside production builds, a long press deletes the MoEngage card
                        if (!OutputUtil.isProdVersion() && item.source == MissionSource.MOENGAGE) {
                            item.moEngageCard?.let { card ->
                                MoECardHelper.deleteCard(requireContext(), card)
                                // Re-syncs with default flags (not silent, not forced) so the list
                                // drops the deleted card.
                                syncAndGetCardsForCategory(categoryName)
                            }
                        }
                    }
                }
            )

            rcvMissionList?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = cardsListAdapter
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val liveData: LiveData<List<MissionItem>>? = when (categoryName) {
            MissionCategory.AVAILABLE.value -> viewModel.cardsListAvailable
            MissionCategory.ACTIVE.value -> viewModel.cardsListActive
            MissionCategory.COMPLETED.value -> viewModel.cardsListCompleted
            else -> null
        }
        // distinctBy keeps the first item per key, so sorting first keeps the newest. Example: two
        // items with null flowId, id 5, null occurrenceId and createdAt 10 and 20 both get key
        // "5:", and only the one created at 20 stays.
        liveData?.observe(viewLifecycleOwner) { allCards ->
            // Newest first; duplicates share a flow id, or else the same id and occurrence id
            val cards = allCards
                ?.sortedByDescending { it.createdAt }
                ?.distinctBy { it.flowId ?: "${it.id}:${it.occurrenceId ?: ""}" }
            cards?.forEach { item ->
                if (item.source == MissionSource.MOENGAGE) {
                    // Runs on every emission, so a card still on screen is reported as shown again
                    // each time the list updates.
                    item.moEngageCard?.let { MoECardHelper.cardShown(requireContext(), it) }
                }
            }
            cardsListAdapter?.updateCardsList(cards)
            llNoMission?.let { setVisible(it, cards.isNullOrEmpty()) }
            rcvMissionList?.let { setVisible(it, !cards.isNullOrEmpty()) }
            tvMessage?.let {
                // The message shows only on the ACTIVE tab, and there only when cards exist or a
                // mission was just accepted. Example: ACTIVE, empty list, justAcceptMission true
                // gives false || false, so it is shown.
                val shouldHideMessage = (cards.isNullOrEmpty() && !viewModel.justAcceptMission) ||
                        categoryName != MissionCategory.ACTIVE.value
                setVisible(it, !shouldHideMessage)
            }
            // Cleared after each emission so an acceptance affects only the next list update.
            viewModel.justAcceptMission = false
            swipeRefreshLayout?.isRefreshing = false
        }

        viewModel.loadMoreState.observe(viewLifecycleOwner) { state ->
            if (state.tab == currentMissionTab()) {
                cardsListAdapter?.setLoadingMore(state.isLoadingMore)
            }
        }
    }

    private fun currentMissionTab(): MissionTab? = when (categoryName) {
        MissionCategory.AVAILABLE.value -> MissionTab.AVAILABLE
        MissionCategory.ACTIVE.value -> MissionTab.ACTIVE
        MissionCategory.COMPLETED.value -> MissionTab.COMPLETED
        else -> null
    }

    override fun onResume() {
        super.onResume()
        // Together with the registration below, this keeps the list current while the fragment is
        // visible.
        syncAndGetCardsForCategory(categoryName, false)
        BaseObservable.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onResume; after this, notifications no longer reach
        // update().
        MoECardHelper.onCardSectionUnloaded(requireContext())
        BaseObservable.getInstance().unregister(this)
    }

    private fun initView(root: View) {
        rcvMissionList = root.findViewById(R.id.rcvMissionList)
        llNoMission = root.findViewById(R.id.llNoMission)
        tvNoMission = root.findViewById(R.id.tvNoMission)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        tvMessage = root.findViewById(R.id.tvMessage)

        tvNoMission?.text = noMissionMessage

        swipeRefreshLayout?.setOnRefreshListener {
            syncAndGetCardsForCategory(categoryName, force = true)
        }

        rcvMissionList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if (dy <= 0) return
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = lm.findLastVisibleItemPosition()
                val total = lm.itemCount
                // With 20 items and a threshold of 3, paging starts once position 17 or later is
                // visible, as long as the view model reports more pages.
                if (lastVisible >= total - LOAD_MORE_THRESHOLD && viewModel.hasMorePages(categoryName)) {
                    viewModel.loadNextPage(categoryName)
                }
            }
        })
    }

    /**
     * The callback forwards the resulting card count to the booking view model. Note that
     * isSyncSilently is nullable and defaults to false.
     */
    private fun syncAndGetCardsForCategory(
        categoryName: String, isSyncSilently: Boolean? = false, force: Boolean = false,
    ) {
        viewModel.syncAndGetCardsForCategory(
            categoryName = categoryName,
            isSyncSilently = isSyncSilently,
            force = force
        ) { cardCount ->
            bookingActivityViewModel.updateTotalAvailableMissionCardFromLocal(cardCount)
        }
    }

    override fun update(observable: Observable?, arg: Any?) {
        // Casts any non-null observable to BaseObservable and compares its key without regard to
        // case; a match triggers a silent sync.
        if (observable != null &&
            (observable as BaseObservable).key.equals("OBSERVER_NOTIFY_MISSION_CARDS_UNREAD_NUMBER", ignoreCase = true)
        ) {
            syncAndGetCardsForCategory(categoryName, true)
        }
    }

    companion object {
        private const val ARG_CATEGORY_NAME = "category_name"
        private const val ARG_NO_MISSION_MESSAGE = "no_mission_message"
        /**
         * Number of trailing positions that counts as near the end of the list.
         */
        private const val LOAD_MORE_THRESHOLD = 3

        @JvmStatic
        fun newInstance(categoryName: String, noMissionMessage: String) =
            MissionCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY_NAME, categoryName)
                    putString(ARG_NO_MISSION_MESSAGE, noMissionMessage)
                }
            }
    }
}
