/*
 * Reads the news response body as a JSON object and turns its data field into a list of NewsModel
 * with Gson, or into an empty list when data is missing or null.
 */
package com.lanlatix.driver.data.news

import com.lanlatix.driver.data.news.model.NewsModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import org.json.JSONObject

class NewsRemoteDataSource(private val newsApi: NewsService) : NewsDataSource {

    override fun getNews(): Single<List<NewsModel>> {
        return newsApi.getNews()
            .flatMap { responseBody ->
                val response = responseBody.string()
                // A body that is not a JSON object throws here, and RxJava passes that throw on as
                // the Single's error.
                val json = JSONObject(response)

                if (!json.isNull("data")) {
                    // The TypeToken keeps the List<NewsModel> type that erasure would drop.
                    val newsType = object : TypeToken<List<NewsModel>>() {}.type
                    return@flatMap Single.just<List<NewsModel>>(Gson().fromJson(json["data"].toString(), newsType))
                }
                return@flatMap Single.just(emptyList<NewsModel>())
            }
    }
}
