package com.lanlatix.driver.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.data.news.model.NewsModel
import com.lanlatix.driver.databinding.ItemListNewsBinding
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.toSpanned

/**
 * The news articles for drivers: photo (when there is one), title, date and the article text,
 * whose links can be tapped.
 */
class NewsListAdapter(
    private val mContext: Context,
    private val newsList: List<NewsModel>
) : RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemListNewsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemListNewsBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val news = newsList[position]
        with(holder.binding) {
            tvTitle.text = news.title
            // created_at is in seconds.
            tvDate.text = TimestampUtils.getDateByDefaultLocale(mContext, news.createdAt * 1000)
            tvContent.text = news.content.orEmpty().toSpanned()
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            if (news.photoUrl.isNullOrEmpty()) {
                ivPhoto.visibility = View.GONE
            } else {
                ivPhoto.visibility = View.VISIBLE
                ImageLoaderUtil.loadImageView(mContext, news.photoUrl, ivPhoto)
            }
        }
    }

    override fun getItemCount(): Int = newsList.size
}
