package com.lanlatix.driver.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.databinding.ActivityHotlineSelectionBinding
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.util.ChatUtils
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import java.util.Observable

/**
 * The support screen: one row opens the Freshchat FAQ, the other the chat with CS (through
 * BaseActivity.handleLiveChatClicked, with its countdown and working-hours checks). Started with
 * BUNDLE_FRESHCHAT_SELECTED_ARTICLE, it opens the FAQ articles of the tag in
 * BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG at once, titled with BUNDLE_NAME_TAG, and closes itself
 * first when BUNDLE_IS_NEED_FINISH is true.
 */
class HotLineSelectionActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityHotlineSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHotlineSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras
        val nameTag = extras?.getString(CommonKey.BUNDLE_NAME_TAG)
        // A caller's display name titles the screen; without one it is the support title.
        binding.hotlineSelectionTitleTextview.text =
            if (TextUtils.isEmpty(nameTag)) getString(R.string.hotline_support_item_list) else nameTag

        binding.hotlineSelectionBtnBack.setOnClickListener(this)
        binding.itemListHotlineSelectionRlFaq.setOnClickListener(this)
        binding.itemListHotlineSelectionRlCwu.setOnClickListener(this)
        // The unread badge stays hidden until Freshchat reports unread messages.
        binding.bookingNavBtnPhoneCallUnreadLayout.root.visibility = View.GONE

        // Only a first start opens the article; a re-created screen keeps what the user sees.
        if (savedInstanceState == null && extras != null &&
            extras.getBoolean(CommonKey.BUNDLE_FRESHCHAT_SELECTED_ARTICLE, false)
        ) {
            val tag = extras.getString(CommonKey.BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG)
            if (!TextUtils.isEmpty(tag)) {
                val title = if (TextUtils.isEmpty(nameTag)) getString(R.string.hotline_support_item_list) else nameTag
                Freshchat.showFAQs(
                    this,
                    FaqOptions().filterByTags(listOf(tag!!), title, FaqOptions.FilterType.ARTICLE)
                )
                // With BUNDLE_IS_NEED_FINISH the back key from the articles returns to the caller,
                // not to this screen.
                if (extras.getBoolean(CommonKey.BUNDLE_IS_NEED_FINISH, false)) {
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The count comes back through BaseObservable (see update).
        ChatUtils.getUnreadMessageCount(Freshchat.getInstance(this))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.hotline_selection_btn_back -> finish()
            R.id.item_list_hotline_selection_rl_faq -> Freshchat.showFAQs(this, FaqOptions())
            R.id.item_list_hotline_selection_rl_cwu -> handleLiveChatClicked()
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        super.update(o, arg)
        val observable = o as? BaseObservable
        if (observable?.key.equals("OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT", ignoreCase = true)) {
            val unreadCount = arg as? Int ?: 0
            // Observers may be told off the main thread, so the badge is changed on the UI thread.
            runOnUiThread {
                if (isFinishing || isDestroyed) return@runOnUiThread
                binding.bookingNavBtnPhoneCallUnreadLayout.root.visibility =
                    if (unreadCount > 0) View.VISIBLE else View.GONE
            }
        }
    }
}
