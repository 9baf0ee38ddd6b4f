package com.lanlatix.driver.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Analytics of the screens built on BaseEventHandlerActivity.
 */
@HiltViewModel
class BaseEventHandlerActivityViewModel @Inject constructor(
    application: Application,
    private val analyticsRepository: AnalyticsRepository,
    private val ioCoroutinesDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    // The Application, not an Activity, so a running job holds no screen.
    private val context: Application
        get() = getApplication()

    fun trackTurnOnSoundNotification() {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            analyticsRepository.trackTurnOnSoundNotificationAttributeToMoEngage(context)
        }
    }
}
