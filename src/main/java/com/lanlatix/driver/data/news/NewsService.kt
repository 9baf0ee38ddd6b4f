package com.lanlatix.driver.data.news

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET

interface NewsService {
    /** Answers {"data": [news]}. */
    @GET("news")
    fun getNews(): Single<ResponseBody>
}
