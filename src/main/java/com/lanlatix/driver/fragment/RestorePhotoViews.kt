/*
 * Refills the goods, POD and COD attachment lists from restored pictures through
 * restoreAttachmentList. Each list is shared with the view model, and each status label shows the
 * count against that list's limit.
 */
package com.lanlatix.driver.fragment

import com.lanlatix.driver.model.NotePicture

internal fun NewBookingDetailsFragment.restorePhotoViews(
    restoredGoods: List<NotePicture>, restoredPod: List<NotePicture>, restoredCod: List<NotePicture>
) {
    restoreAttachmentList(
        mDriverAttachmentList, restoredGoods, mDriverAttachmentAdapter, NewBookingDetailsFragment.MAX_ATTACHMENT_FILE
    )
    viewModel.mDriverAttachmentList = mDriverAttachmentList
    tvStatusDriverAttachment?.text = "(${restoredGoods.size}/${NewBookingDetailsFragment.MAX_ATTACHMENT_FILE})"

    restoreAttachmentList(mPodAttachmentList, restoredPod, mPodAttachmentAdapter, MAX_POD_FILE)
    viewModel.mPodAttachmentList = mPodAttachmentList
    tvStatusDriverPOD?.text = "(${restoredPod.size}/${MAX_POD_FILE})"

    // COD has a fixed limit of 3, so two restored COD pictures show "(2/3)".
    restoreAttachmentList(mCodAttachmentList, restoredCod, mCodAttachmentAdapter, 3)
    viewModel.mCodAttachmentList = mCodAttachmentList
    tvStatusDriverCOD?.text = "(${restoredCod.size}/3)"
}
