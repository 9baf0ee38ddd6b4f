/*
 * Holds driver onboarding screen state as LiveData: the current driver, the onboarding info, the
 * attributes for the driver's service area and vehicle type, and a state for each document. Data
 * sources come from Koin, and Rx subscriptions are collected in a Disposer that onCleared
 * disposes. getDriverOnboardingAttribute reads driverOnboardingModel, so getDriverOnboardingInfo
 * must have delivered a value first, or no request is made. updateStates builds the document state
 * map that checkStates, updateState and allDocumentStates then read or change, and
 * documentAttributesStatesUpdated signals each change.
 */
package com.lanlatix.driver.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.AllSavedDocumentState
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverOnboardingModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.driver.model.SavedDocumentState
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.service_areas.model.DriverOnboardingAttributesModel
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.storage.DriverUserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import org.koin.java.KoinJavaComponent.inject

class DriverOnboardingViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val driverOnboardingAttributeModel = MutableLiveData<DriverOnboardingAttributesModel>()
    val driverOnboardingModel = MutableLiveData<DriverOnboardingModel>()
    val driverResultModel = MutableLiveData<DriverResultModel>()
    val currentDriver = MutableLiveData<DriverModel?>(null)
    /**
     * Maps a document short code to its state; updateStates replaces the whole map rather than
     * clearing it.
     */
    var documentAttributesStates = hashMapOf<String, SavedDocumentState>()
    /**
     * Works as a change signal: updateStates sets it to true and updateState flips it, so
     * observers react to each new value, not to its meaning.
     */
    val documentAttributesStatesUpdated = MutableLiveData<Boolean>()
    private val serviceAreasRemoteDataSource: ServiceAreasDataSource by inject(
        ServiceAreasDataSource::class.java
    )
    private val driverRemoteDataSource: DriverDataSource by inject(DriverDataSource::class.java)
    private val disposer = Disposer()

    init {
        // Seeds the current driver from storage at creation; this may be null until
        // callUpdateInfoAPI posts a fresh one.
        currentDriver.value = DriverUserManager.getCurrentDriverUser()
    }

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun callUpdateInfoAPI(context: Context) {
        driverRemoteDataSource.getDriverInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ driverResultModel ->
                driverResultModel?.let {
                    DriverUserManager.saveDriverUser(context, it)
                    this.driverResultModel.postValue(it)
                    currentDriver.postValue(it.driverModel)
                }
            }, {}).disposeBy(disposer)
    }

    fun getDriverOnboardingInfo(context: Context?) {
        context?.let { _context ->
            DriverApi.getDriverOnboarding(_context, { driverOnboardingModel ->
                driverOnboardingModel?.let {
                    // setValue is used here, which LiveData allows only on the main thread.
                    this.driverOnboardingModel.value = driverOnboardingModel
                }
            })
        }
    }

    fun getDriverOnboardingAttribute(context: Context?) {
        // Each of the driver, vehicleTypeId, the onboarding model and areaId must be non-null;
        // otherwise it returns without a request or a loading change.
        DriverUserManager.getCurrentDriverUser(context)?.let { driverModel ->
            driverModel.vehicleTypeId?.let { vehicleTypeId ->
                this.driverOnboardingModel.value?.let { driverOnboardingModel ->
                    driverOnboardingModel.areaId?.let { areaId ->
                        serviceAreasRemoteDataSource.getDriverOnboardingAttritues(
                            serviceAreaId = areaId, vehicleTypeId = vehicleTypeId
                        ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                                // Loading turns on at subscription, and both the success and error
                                // branches turn it off; the error itself is otherwise discarded.
                                loading.value = true
                            }.subscribe({
                                loading.value = false
                                driverOnboardingAttributeModel.value = it
                            }, {
                                loading.value = false
                            }).disposeBy(disposer)
                    }
                }
            }
        }
    }

    fun updateStates(
        newDocumentAttributes: List<String>?,
        savedDocuments: HashMap<String, SavedDocumentState>?
    ) {
        documentAttributesStates = hashMapOf()
        // If newDocumentAttributes is null the map stays empty even when savedDocuments is given.
        // Attribute names seed NEED_READ entries only when nothing was saved, for example
        // ["a","b"] gives {a=NEED_READ, b=NEED_READ}.
        newDocumentAttributes?.let { documents ->
            if (savedDocuments == null) {
                documents.forEach { shortCode ->
                    documentAttributesStates[shortCode] = SavedDocumentState.NEED_READ
                }
            } else {
                // Saved states are adopted as given, and their keys are not matched against
                // newDocumentAttributes.
                documentAttributesStates = savedDocuments
            }
        }
        documentAttributesStatesUpdated.value = true
    }

    fun checkStates(documentAttributeName: String): SavedDocumentState? {
        return documentAttributesStates[documentAttributeName]
    }

    /**
     * Counts the documents in each state and picks a summary. For example, with 2 ARCHIVED and 1
     * SIGNED the total 3 differs from 2 but equals 2+1, giving All_SIGNED_PLUS_ARCHIVED. An empty
     * map gives 0 == 0, so ALL_ARCHIVED.
     */
    val allDocumentStates: AllSavedDocumentState get() {
        val map = hashMapOf(
            SavedDocumentState.ARCHIVED to 0,
            SavedDocumentState.SIGNED to 0,
            SavedDocumentState.NEED_SIGN to 0,
            SavedDocumentState.NEED_READ to 0
        )
        for (shortCode in documentAttributesStates.keys) {
            // Each stored state must be one of the four counted keys; any other would make the
            // lookup null and the Int cast throw.
            map[documentAttributesStates[shortCode] as SavedDocumentState] =
                map[documentAttributesStates[shortCode]] as Int + 1
        }
        return if (documentAttributesStates.count() == map[SavedDocumentState.ARCHIVED]) {
            AllSavedDocumentState.ALL_ARCHIVED
        } else if (documentAttributesStates.count() == map[SavedDocumentState.ARCHIVED]!! + map[SavedDocumentState.SIGNED]!!) {
            AllSavedDocumentState.All_SIGNED_PLUS_ARCHIVED
        } else {
            AllSavedDocumentState.MIXED
        }
    }

    fun updateState(documentAttributeName: String, newState: SavedDocumentState) {
        // Unknown document names are ignored, and no change signal fires for them.
        if (documentAttributesStates.containsKey(documentAttributeName)) {
            documentAttributesStates[documentAttributeName] = newState
            // The !! relies on the flag already having a value, which updateStates provides.
            documentAttributesStatesUpdated.value = !(documentAttributesStatesUpdated.value!!)
        }
    }
}
