package com.lanlatix.driver.data.news

import com.lanlatix.driver.data.news.model.NewsModel
import io.reactivex.Single

interface NewsDataSource {
    fun getNews(): Single<List<NewsModel>>
}
