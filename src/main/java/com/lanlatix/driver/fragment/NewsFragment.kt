/*
 * Shows a list of news items loaded from NewsDataSource and reloads it when an article push event
 * arrives through EventBus. onViewCreated hides the list and starts the fetch. RxJava runs the
 * request on the io scheduler and delivers the result on the main thread. A non-empty result
 * builds a new adapter and then reveals the list. Between onResume and onPause the fragment is
 * registered for EventBus, network-state and GPS-state callbacks, which show or hide dialogs in
 * the child fragment manager.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlatix.driver.adapter.NewsListAdapter
import com.lanlatix.driver.data.news.NewsDataSource
import com.lanlatix.driver.data.news.model.NewsModel
import com.lanlatix.driver.databinding.FragmentNewsBinding
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.ui.util.CustomFont
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.push.LocalNotificationUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class NewsFragment : Fragment(), NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener {
    companion object {
        /**
         * Milliseconds that handleUpdateInfoResult waits before making the list visible.
         */
        const val TIME_SLEEP: Long = 500
    }

    /**
     * Assigned in onCreateView, so it is only usable from onViewCreated onward.
     */
    private lateinit var binding: FragmentNewsBinding
    /**
     * Replaced by a fresh adapter on every non-empty fetch.
     */
    var mAdapter: NewsListAdapter? = null
    private val newsDataSource by inject<NewsDataSource>()
    /**
     * Both receivers live for the whole fragment and are registered and unregistered again on each
     * resume and pause.
     */
    private val networkStateReceiver: NetworkStateReceiver = NetworkStateReceiver()
    private val locationStateReceiver: GPSLocationReceiver = GPSLocationReceiver()

    /**
     * The list is hidden before the fetch starts, so it stays hidden until data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CustomFont.setCustomFonts(context, view as ViewGroup)
        initUIComponents()
        callUpdateInfoAPI()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentNewsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    private fun initUIComponents() {
        // INVISIBLE keeps the list's layout space while it waits to be revealed.
        binding.rcvNews.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()

        ScreenshotUtil.prevent(this)

        // Registration is paired with the unregister in onPause, so a second resume does not
        // register the fragment twice.
        EventBus.getDefault().register(this)

        // requireContext throws when the fragment is detached, so every use sits behind this
        // check.
        if (context != null) {
            locationStateReceiver.setLocationReceiverCallBack(this)
            LocationUtils.registerGPSReceiver(requireContext(),
                locationStateReceiver)

            networkStateReceiver.setStateReceiverCallBack(this)
            NetworkingUtil.registerNetworkState(requireContext(), networkStateReceiver)

            LocationUtils.checkGPSStatus(requireContext(), true, childFragmentManager)
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        if (context != null) {
            LocationUtils.unRegisterGPSReceiver(requireContext(),
                locationStateReceiver)
        }
        if (activity != null) {
            NetworkingUtil.unRegisterNetworkState(requireActivity(), networkStateReceiver)
        }
    }

    /**
     * doOnEvent clears the progress overlay on both success and error. An empty list changes
     * nothing, so on first load the list stays invisible. The subscription is disposed when the
     * fragment is destroyed.
     */
    private fun callUpdateInfoAPI() {
        newsDataSource.getNews()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.flProgress.visibility = View.VISIBLE }
            .doOnEvent { _, _ -> binding.flProgress.visibility = View.GONE }
            .subscribe({ newsModelList ->
                if (newsModelList.isNotEmpty()) {
                    handleUpdateInfoResult(newsModelList)
                }

                // This notification is cleared after every successful fetch, even when the list is
                // empty.
                context?.let { LocalNotificationUtil.removeNotificationId(it, 1001) }

            }) { throwable ->
                context?.let {
                    // Errors are reported only while a context exists, because the dialog needs
                    // it.
                    ResponseHandler.handleErrorAndShowDialog(it, throwable, childFragmentManager)
                }
            }
            .disposeBy(onDestroy)
    }

    /**
     * Runs on the main thread because of observeOn, so the sleep holds that thread for TIME_SLEEP
     * ms before the list appears. If the sleep is interrupted, the list is still shown.
     */
    private fun handleUpdateInfoResult(modelList: List<NewsModel>) {
        synchronized("synchronized") {
            mAdapter = NewsListAdapter(requireContext(), modelList)
            binding.rcvNews.apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = mAdapter
            }
            try {
                Thread.sleep(TIME_SLEEP)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            binding.rcvNews.visibility = View.VISIBLE
        }
    }

    /**
     * Only events whose event field equals the article action scroll to the top and refetch. A
     * null model or any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingPushNotificationListener(bookingPushModel: BookingPushModel?) {
        activity?.runOnUiThread {
            if (bookingPushModel != null
                && "com.lanlatix.driver.action.notification_article" == bookingPushModel.event
            ) {
                binding.newsScrollView.smoothScrollTo(0, 0)
                callUpdateInfoAPI()
            }
        }
    }

    /**
     * childFragmentManager throws when the fragment is not added, so callbacks arriving after
     * detachment return early.
     */
    override fun networkUnavailable() {
        if (!isAdded) {
            return
        }

        NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
    }

    override fun networkAvailable() {
        if (!isAdded) {
            return
        }
        NetworkingUtil.hideNetworkDialogFragment(childFragmentManager, activity, true)
    }

    /**
     * Returns early without a context, since the dialog cannot be shown then.
     */
    override fun showLocationDialog() {
        if (context == null) {
            return
        }

        LocationUtils.showGPSDialog(childFragmentManager)
    }

    /**
     * Hides the dialog through the same child fragment manager that showLocationDialog uses.
     */
    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(childFragmentManager)
    }
}
