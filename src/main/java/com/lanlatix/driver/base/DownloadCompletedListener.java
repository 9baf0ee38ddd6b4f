package com.lanlatix.driver.base;

import android.view.View;

import com.lanlatix.driver.util.DownloadFileManager;

/**
 * Ends the download progress of a {@link BaseAttachmentFragment}: the progress view kept for the
 * downloaded URL is hidden and forgotten. It is written in Java because Java code in the same
 * package may read the fragment's protected download state.
 */
final class DownloadCompletedListener implements DownloadFileManager.IDownloadCompleted {

    private final BaseAttachmentFragment fragment;

    DownloadCompletedListener(BaseAttachmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadCompleted() {
        String url = fragment.getDownloadFileUrl();
        if (url == null) {
            return;
        }
        View progressView = fragment.getProgressViewMap().remove(url);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
