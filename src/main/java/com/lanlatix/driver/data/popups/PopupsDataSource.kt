package com.lanlatix.driver.data.popups

import com.lanlatix.driver.data.popups.models.PopupEyePopups
import io.reactivex.Maybe

interface PopupsDataSource {
    /** The popup of the given type set for a service area; empty when there is none. */
    fun getAreaPopup(areaId: Int, popupType: String): Maybe<PopupEyePopups>

    /** The popup of the given type set for the driver; empty when there is none. */
    fun getDriverPopup(popupType: String): Maybe<PopupEyePopups>
}
