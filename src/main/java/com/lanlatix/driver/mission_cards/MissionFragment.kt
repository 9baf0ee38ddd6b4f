/*
 * Hosts a three-page mission pager whose pages are MissionCategoryFragment instances, and ties it
 * to MoECardHelper, the activity-scoped MissionViewModel and the activity's
 * BookingActivityViewModel. Arguments read in onCreate set each page's category and the page to
 * focus. onViewCreated wires observers, views and the pager, resolves the focused page and then
 * syncs cards. A sync runs viewModel.syncCards, then fetches the focused category and passes it to
 * bookingActivityViewModel. Card clicks arrive as MissionClickEvent values and lead to tracking,
 * deletion, a refresh and sometimes a popup, while MissionState drives the progress overlay.
 */
package com.lanlatix.driver.mission_cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.LockableViewPager
import com.lanlatix.driver.ui.widget.SlidingTabLayout
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import com.moengage.cards.core.MoECardHelper
import dagger.hilt.android.AndroidEntryPoint
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Host fragment for the three-tab mission screen. It observes view events and
 * state from [MissionViewModel] and renders the corresponding UI.
 */
@AndroidEntryPoint(Fragment::class)
class MissionFragment : Hilt_MissionFragment() {

    /**
     * Scoped to the host activity rather than to this fragment, so it outlives view recreation and
     * is the same instance any other activityViewModels caller in that activity receives.
     */
    private val viewModel: MissionViewModel by activityViewModels()
    /**
     * Obtained through Koin's sharedViewModel, so it is also activity-scoped; here it is used only
     * to pass a fetched category's card list to updateTotalAvailableMissionCardFromLocal.
     */
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()

    private var pagerAdapter: MissionListPagerAdapter? = null
    private var missionListPager: LockableViewPager? = null
    /**
     * Category values for pages 0, 1 and 2; a null value makes getFragmentList fall back to that
     * page's MissionCategory default.
     */
    private var paramCategory1: String? = null
    private var paramCategory2: String? = null
    private var paramCategory3: String? = null
    /**
     * Holds a MissionTab value; when no argument supplies one, handleCategoryFocus fills it in
     * before it picks the start page and the category that syncRemoteCard reports.
     */
    private var paramCategoryFocused: String? = null
    private var progressBar: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is built without newInstance; every parameter
        // then stays null and the defaults apply.
        arguments?.let {
            paramCategory1 = it.getString(PARAM_CATEGORY_1)
            paramCategory2 = it.getString(PARAM_CATEGORY_2)
            paramCategory3 = it.getString(PARAM_CATEGORY_3)
            paramCategoryFocused = it.getString(PARAM_CATEGORY_FOCUSED)
        }

        // Runs on every creation of this fragment, including recreation, against the
        // activity-scoped ViewModel.
        viewModel.init()
    }

    override fun onResume() {
        super.onResume()
        // Reset a stale Loading state so the spinner can never stick.
        if (viewModel.state.value == MissionState.Loading) {
            viewModel.state.value = MissionState.Loaded
        }
        // setInAppContext here pairs with resetInAppContext in onStop.
        viewModel.setInAppContext()
        // The callback may arrive after the fragment has left the resumed state; launchWhenResumed
        // suspends until it is resumed again before syncing.
        MoECardHelper.onCardSectionLoaded(requireContext()) {
            lifecycleScope.launchWhenResumed {
                syncRemoteCard()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Balances onCardSectionLoaded from onResume, but runs in onStop, so a pause without a
        // stop leaves the section loaded.
        MoECardHelper.onCardSectionUnloaded(requireContext())
        viewModel.resetInAppContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers added here receive values only once the view lifecycle reaches STARTED, by
        // which time initView has set progressBar and missionListPager.
        observeViewModel()
        initView(view)
        initViewPager(view)
        // handleCategoryFocus must run before the when below and before syncRemoteCard, because
        // both read paramCategoryFocused. An unmatched focus value leaves the pager on page 0,
        // which initViewPager sets.
        handleCategoryFocus()
        when (paramCategoryFocused) {
            MissionTab.AVAILABLE.value -> {
                missionListPager?.currentItem = TAB_ONGOING_MISSIONS
            }
            MissionTab.ACTIVE.value -> {
                missionListPager?.currentItem = TAB_ACTIVE_MISSIONS
            }
            MissionTab.COMPLETED.value -> {
                missionListPager?.currentItem = TAB_PAST_MISSIONS
            }
        }
        // Syncs once per view creation, in addition to the sync that onResume starts from the
        // card-section callback.
        syncRemoteCard()
    }

    /** Single observation site for every view event emitted by the ViewModel. */
    private fun observeViewModel() {
        viewModel.event.observe(viewLifecycleOwner) { event ->
            when (event) {
                is MissionClickEvent.ShowMissionClickedAction -> {
                    // Events whose item carries no card are dropped, with no tracking, deletion or
                    // popup.
                    val card = event.item.moEngageCard ?: return@observe
                    val action = getCardClickActionInfo(card)
                    MoECardHelper.cardClicked(requireContext(), card, 3)
                    // flowId and campaignId come from the filtered card data and go into the
                    // accept-mission tracking event before the card is deleted.
                    val flowId = getCardDataFiltered(card).flowId
                    val campaignId = getCardDataFiltered(card).campaignId
                    DataTrackingHelper.trackAcceptMission(requireContext(), flowId, campaignId)
                    MoECardHelper.deleteCard(requireContext(), card)
                    // The refresh runs after the local deletion, and its callback only logs.
                    MoECardHelper.refreshCards(
                        requireContext()
                    ) {
                        Dlog.d("MissionLog", "Sync completed")
                    }
                    // Only the "show_popup" action type opens a dialog; any other type, or a null
                    // action, ends handling after the deletion and refresh.
                    if (action?.actionType == "show_popup") {
                        showDialogWhenClickingOnLiveBookingMissionCard(action)
                    }
                }
                is MissionClickEvent.MissionDetailLoaded -> {
                    Dlog.d("MissionLog", "Server mission detail loaded; display deferred to a future UI spec")
                }
                is MissionClickEvent.MissionDetailFailed -> {
                    showMissionErrorMessage()
                }
                is MissionClickEvent.MissionAcceptFailed -> {
                    showMissionErrorPopup(event.serverMessage)
                }
                is MissionClickEvent.NavigateToTab -> {
                    navigateToMissionTab(event.tab)
                }
                is MissionClickEvent.NavigateToDeepLink -> {
                    (activity as? BookingActivity)
                        ?.navigateToDeepLinkScreen(event.tag, event.tab)
                }
                MissionClickEvent.None -> Unit
            }
        }

        // The progress overlay is visible only while the state is Loading, and every other state
        // hides it.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            progressBar?.setVisible(state == MissionState.Loading)
        }
    }

    /**
     * Maps each MissionTab to its page index; the when expression is exhaustive, so a new
     * MissionTab entry will not compile until it is mapped here.
     */
    private fun navigateToMissionTab(tab: MissionTab) {
        missionListPager?.currentItem = when (tab) {
            MissionTab.AVAILABLE -> TAB_ONGOING_MISSIONS
            MissionTab.ACTIVE -> TAB_ACTIVE_MISSIONS
            MissionTab.COMPLETED -> TAB_PAST_MISSIONS
        }
    }

    private fun showMissionErrorMessage() {
        Toast.makeText(
            requireContext(),
            R.string.network_error_cannot_retrieve_information,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Shows a popup with the server's error message, falling back to a generic
     * message when none is given.
     */
    private fun showMissionErrorPopup(serverMessage: String?) {
        // The event may arrive after the fragment is detached, while getString and
        // childFragmentManager need it to be attached.
        if (!isAdded) return
        // A null, empty or whitespace-only message such as "  " falls back to the generic network
        // error string.
        val message = if (serverMessage.isNullOrBlank()) {
            getString(R.string.network_error_cannot_retrieve_information)
        } else {
            serverMessage
        }
        LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_mission_green)
            .setMessage(message)
            .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
            .setPositiveListener { }
            .build()
            .show(childFragmentManager, "missionAcceptError")
    }

    private fun showDialogWhenClickingOnLiveBookingMissionCard(clickActionInfo: CardActionInfo) {
        val title = clickActionInfo.popupTitle
        val message = clickActionInfo.popupContent
        val buttonTitle = clickActionInfo.popupButtonTitle
        LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_mission_green)
            .setTitle(title)
            .setMessage(message)
            .setIsCancelTouchOutside(false)
            .setIsCancelable(false)
            .setPositiveText(buttonTitle)
            .setPositiveListener {
                // The positive button flags the acceptance on the ViewModel, moves to the active
                // page and re-reads the available category to update the activity's total.
                viewModel.justAcceptMission = true
                missionListPager?.currentItem = TAB_ACTIVE_MISSIONS
                viewModel.getCardsForCategory(MissionCategory.AVAILABLE.value) {
                    bookingActivityViewModel.updateTotalAvailableMissionCardFromLocal(it)
                }
            }
            .build()
            .show(childFragmentManager, "showDialog")
    }

    private fun initView(view: View) {
        progressBar = view.findViewById(R.id.progressBar)
        missionListPager = view.findViewById(R.id.mission_tab_pager)
    }

    private fun initViewPager(view: View) {
        pagerAdapter = MissionListPagerAdapter(childFragmentManager, getFragmentList())
        missionListPager?.adapter = pagerAdapter
        // Starts on page 0; onViewCreated may move it afterwards according to the focused tab.
        missionListPager?.currentItem = TAB_ONGOING_MISSIONS
        // Keeps up to TAB_MAX_INDEX pages on each side of the current one alive, which with three
        // pages keeps all of them.
        missionListPager?.offscreenPageLimit = TAB_MAX_INDEX

        val indicator = view.findViewById<SlidingTabLayout>(R.id.mission_sliding_tabs)
        indicator.setViewPager(missionListPager)
        indicator.setCustomTabColorizer(
            object : SlidingTabLayout.TabColorizer {
                override fun getIndicatorColor(position: Int): Int =
                    ContextCompat.getColor(requireContext(), R.color.app_main_color)

                override fun getDividerColor(position: Int): Int =
                    ContextCompat.getColor(requireContext(), R.color.dark_grey)
            }
        )
    }

    /**
     * The page order here must match the TAB_* indices and the titles in getPageTitle: 0 is
     * available, 1 is active and 2 is completed.
     */
    private fun getFragmentList(): List<Fragment> {
        val ongoingMissionFragment: Fragment = MissionCategoryFragment.newInstance(
            paramCategory1 ?: MissionCategory.AVAILABLE.value,
            getString(R.string.msg_no_mission_available_tab)
        )
        val activeMissionFragment: Fragment = MissionCategoryFragment.newInstance(
            paramCategory2 ?: MissionCategory.ACTIVE.value,
            getString(R.string.msg_no_mission_active_tab)
        )
        val pastMissionFragment: Fragment = MissionCategoryFragment.newInstance(
            paramCategory3 ?: MissionCategory.COMPLETED.value,
            getString(R.string.msg_no_mission_completed_tab)
        )
        return listOf(
            ongoingMissionFragment,
            activeMissionFragment,
            pastMissionFragment
        )
    }

    /**
     * Acts only when no focus argument was given. It defaults to the available tab and switches to
     * the active tab only when all three lists are non-null, the active list is non-empty and the
     * other two are empty. For example, counts of 0, 2 and 0 focus the active tab, counts of 1, 2
     * and 0 stay on available, and any null list keeps available.
     */
    private fun handleCategoryFocus() {
        if (paramCategoryFocused == null) {
            paramCategoryFocused = MissionTab.AVAILABLE.value
            // first, second and third are read as the available, active and completed lists, and
            // any of them may be null.
            val cards = viewModel.getCardsForAllCategory()
            val availableCards = cards.first
            val activeCards = cards.second
            val completedCards = cards.third

            if (availableCards != null && activeCards != null && completedCards != null &&
                availableCards.isEmpty() && activeCards.isNotEmpty() && completedCards.isEmpty()) {
                paramCategoryFocused = MissionTab.ACTIVE.value
            }
        }
    }

    /**
     * The focused category is fetched only after syncCards completes. Every branch passes its
     * result to the same update method, and a focus value that matches no MissionTab fetches
     * nothing.
     */
    private fun syncRemoteCard() {
        viewModel.syncCards {
            when (paramCategoryFocused) {
                MissionTab.AVAILABLE.value -> viewModel.getCardsForCategory(MissionCategory.AVAILABLE.value) {
                    bookingActivityViewModel.updateTotalAvailableMissionCardFromLocal(it)
                }
                MissionTab.ACTIVE.value -> viewModel.getCardsForCategory(MissionCategory.ACTIVE.value) {
                    bookingActivityViewModel.updateTotalAvailableMissionCardFromLocal(it)
                }
                MissionTab.COMPLETED.value -> viewModel.getCardsForCategory(MissionCategory.COMPLETED.value) {
                    bookingActivityViewModel.updateTotalAvailableMissionCardFromLocal(it)
                }
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the other
     * pages stay at STARTED.
     */
    @Suppress("DEPRECATION")
    private inner class MissionListPagerAdapter(
        fm: FragmentManager,
        val fragmentList: List<Fragment>
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = fragmentList.size

        override fun getItem(i: Int): Fragment = fragmentList[i]

        /**
         * Positions outside 0..2 give an empty title, as does a null context once the fragment is
         * detached.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> context?.getString(R.string.txt_mission_available_tab)
                1 -> context?.getString(R.string.txt_mission_active_tab)
                2 -> context?.getString(R.string.txt_mission_completed_tab)
                else -> ""
            }.orEmpty()
        }
    }

    companion object {
        /**
         * Public page indices; TAB_ONGOING_MISSIONS is the page that MissionTab.AVAILABLE maps to.
         */
        const val TAB_ONGOING_MISSIONS: Int = 0
        const val TAB_ACTIVE_MISSIONS: Int = 1
        const val TAB_PAST_MISSIONS: Int = 2
        /**
         * Used only as the pager's offscreen page limit.
         */
        private const val TAB_MAX_INDEX: Int = 3

        private const val PARAM_CATEGORY_1 = "param_category_1"
        private const val PARAM_CATEGORY_2 = "param_category_2"
        private const val PARAM_CATEGORY_3 = "param_category_3"
        private const val PARAM_CATEGORY_FOCUSED = "param_focused_category"

        /**
         * categoryFocused may be null, in which case handleCategoryFocus picks the start page from
         * the stored card lists.
         */
        @JvmStatic
        fun newInstance(
            category1: String,
            category2: String,
            category3: String,
            categoryFocused: String?
        ): MissionFragment {
            return MissionFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_CATEGORY_1, category1)
                    putString(PARAM_CATEGORY_2, category2)
                    putString(PARAM_CATEGORY_3, category3)
                    putString(PARAM_CATEGORY_FOCUSED, categoryFocused)
                }
            }
        }
    }
}
