/*
 * Fetches a popup for an area or for the driver from the PopupsService and turns each raw response
 * body into at most one PopupEyePopups. Both public methods share one private parser that reads
 * the body as JSON, maps its nested "object" with Gson, and yields an empty Maybe when that key
 * holds nothing.
 */
package com.lanlatix.driver.data.popups

import com.lanlatix.driver.data.popups.models.PopupEyePopups
import com.google.gson.Gson
import io.reactivex.Maybe
import okhttp3.ResponseBody
import org.json.JSONObject

class PopupsRemoteDataSource constructor(
    private val popupsApi: PopupsService
) : PopupsDataSource {

    override fun getAreaPopup(areaId: Int, popupType: String): Maybe<PopupEyePopups> {
        // A malformed body makes the parser throw inside flatMapMaybe, and RxJava delivers that as
        // onError rather than as an empty result.
        return popupsApi.getAreaPopup(areaId, popupType).flatMapMaybe {
            val popup = getPopupFromResponse(it)

            if (popup != null) {
                Maybe.just(popup)
            } else {
                Maybe.empty()
            }
        }
    }

    override fun getDriverPopup(popupType: String): Maybe<PopupEyePopups> {
        return popupsApi.getDriverPopup(popupType).flatMapMaybe {
            val popup = getPopupFromResponse(it)

            if (popup != null) {
                Maybe.just(popup)
            } else {
                Maybe.empty()
            }
        }
    }

    /**
     * Get popup from HTTP response.
     */
    private fun getPopupFromResponse(response: ResponseBody): PopupEyePopups? {
        val responseObject = JSONObject(response.string())

        // isNull is true both for a missing key and for an explicit JSON null, so {} and
        // {"object": null} both return null here.
        if (!responseObject.isNull("object")) {
            return Gson().fromJson(
                responseObject.getJSONObject("object").toString(),
                PopupEyePopups::class.java
            )
        } else {
            return null
        }
    }

}
