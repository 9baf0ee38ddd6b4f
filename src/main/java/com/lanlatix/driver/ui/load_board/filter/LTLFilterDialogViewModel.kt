/*
 * Holds the editable state of the LTL load-board filter dialog: pickup and delivery location
 * lists, the along-route toggle, the max weight, and the selectable handling-unit and
 * location-type chips. `init` must run first, because it stores the driver settings that default
 * location slots read, seeds the lists from the incoming `FilterQuery` and loads both chip lists
 * from the repository. UI actions change the lists in place and set them back on their LiveData so
 * observers redraw. `onSave` and `onReset` do not return a result; they send a copied
 * `FilterQuery` through `event`. Rx subscriptions are tied to a `Disposer`, which is released in
 * `onCleared`.
 */
package com.lanlatix.driver.ui.load_board.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.lanlatix.driver.data.load_board.model.DriverSettings
import com.lanlatix.driver.data.load_board.model.FilterQuery
import com.lanlatix.driver.data.load_board.model.Location
import com.lanlatix.driver.data.load_board.model.LocationFilter
import com.lanlatix.driver.data.load_board.search.LoadBoardSearchRepository
import com.lanlatix.driver.enums.LocationOptionFilterLTL
import com.lanlatix.driver.ui.load_board.filter.model.FilterHorizontalItem
import com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import java.math.BigDecimal

class LTLFilterDialogViewModel(private val loadBoardSearchRepository: LoadBoardSearchRepository) : ViewModel() {

    private val disposer = Disposer()

    /**
     * Carries requests to the hosting screen: choose a location, reset, save and back.
     */
    val event = MutableLiveData<LTLFilterDialogViewEvent>()
    private val _state = MutableLiveData<LTLFilterDialogViewState>()
    val state: LiveData<LTLFilterDialogViewState> get() = _state

    /**
     * The location lists are mutable, and `getLocations` hands out the stored instance, so edits
     * change the current value before it is set again to notify observers.
     */
    private val _pickupLocations by lazy { MutableLiveData<MutableList<LocationFilterUI>>() }
    private val _deliveryLocations by lazy { MutableLiveData<MutableList<LocationFilterUI>>() }
    val pickupLocations: LiveData<MutableList<LocationFilterUI>> get() = _pickupLocations
    val deliveryLocations: LiveData<MutableList<LocationFilterUI>> get() = _deliveryLocations
    val isAlongRoute by lazy { MutableLiveData<Boolean>() }

    val maxWeightStr by lazy { MutableLiveData<String>() }
    /**
     * Text that does not parse maps to 0.0, for example "" or "12a".
     */
    val maxWeightDouble: LiveData<Double> = maxWeightStr.map {
        try {
            it.toDouble()
        } catch (exception: NumberFormatException) {
            0.0
        }
    }

    private val _handlingUnits by lazy { MutableLiveData<List<FilterHorizontalItem>>() }
    private val _locationTypes by lazy { MutableLiveData<List<FilterHorizontalItem>>() }
    val handlingUnits: LiveData<List<FilterHorizontalItem>> get() = _handlingUnits
    val locationTypes: LiveData<List<FilterHorizontalItem>> get() = _locationTypes

    /**
     * `getDefaultLocationFilterUI` reads this, so any call that can add a default slot fails
     * before `init` has run.
     */
    lateinit var driverSettings: DriverSettings

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun init(culture: String, filterQuery: FilterQuery, driverSettings: DriverSettings) {
        this.driverSettings = driverSettings
        _state.value = LTLFilterDialogViewState.Loading

        isAlongRoute.value = filterQuery.locationOptionFilter == LocationOptionFilterLTL.ALONG_ROUTE.value

        val pickupList = filterQuery.pickupsFilter?.map {
            LocationFilterUI(location = it.location, address = it.address, radius = it.radius)
        }?.toMutableList() ?: mutableListOf()
        // While under the limit, the list ends with an empty entry, which is the row the user
        // fills to add a location.
        val maxLocations = if (isAlongRoute.value != true) 3 else 1
        // Example: a query with 2 pickups in location mode gets a third, empty slot (2 < 3). In
        // along-route mode the same 2 entries are kept, untrimmed, with no slot added.
        if (pickupList.size < maxLocations) {
            pickupList.add(getDefaultLocationFilterUI())
        }
        _pickupLocations.value = pickupList

        val deliveryList = filterQuery.deliveriesFilter?.map {
            LocationFilterUI(location = it.location, address = it.address, radius = it.radius)
        }?.toMutableList() ?: mutableListOf()
        if (deliveryList.size < maxLocations) {
            deliveryList.add(getDefaultLocationFilterUI())
        }
        _deliveryLocations.value = deliveryList.toMutableList()

        // A weight of 200000.0 becomes the text "200000.0".
        maxWeightStr.value = filterQuery.maxWeight.toString()

        // `zipWith` emits only when both Singles succeed. If either fails, the state becomes
        // `Error` and neither chip list is set.
        getSummaryHandling(culture).zipWith(
            getSummaryLocationType(
                culture
            ), { t1, t2 ->
                filterQuery.handlingUnitIdFilter?.let { listFilter ->
                    t1.forEach {
                        // The mappers create every chip as selected. When the query has an id
                        // filter, selection becomes membership in that filter; when the filter is
                        // null, every chip stays selected.
                        it.isSelected = listFilter.contains(it.id)
                    }
                }

                filterQuery.locationTypeIdFilter?.let { listFilter ->
                    t2.forEach {
                        it.isSelected = listFilter.contains(it.id)
                    }
                }

                return@zipWith Pair(t1, t2)
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The results are set on the main thread, as `observeOn` above requires, because
                // `setValue` must run there.
                _handlingUnits.value = it.first
                _locationTypes.value = it.second
                _state.value = LTLFilterDialogViewState.Loaded
            }, {
                _state.value = LTLFilterDialogViewState.Error(it)
            }).disposeBy(disposer)
    }

    /**
     * The radius is the integer midpoint of the driver's limits: min 5 and max 20 give 12, and
     * with both unset it is (0 + 10) / 2 = 5.
     */
    private fun getDefaultLocationFilterUI(): LocationFilterUI {
        val defaultMinRadius = driverSettings.minRadius ?: 0
        val defaultMaxRadius = driverSettings.maxRadius ?: 10
        return LocationFilterUI(radius = (defaultMinRadius + defaultMaxRadius)/2)
    }

    private fun getSummaryHandling(culture: String): Single<List<FilterHorizontalItem>> {
        return loadBoardSearchRepository.getSummaryHandlingUnit(culture).flatMap {
            Observable.fromIterable(it)
                .map { summaryHandlingUnit -> FilterHorizontalItem(summaryHandlingUnit.id, summaryHandlingUnit.name, summaryHandlingUnit.totalShipment, true) }
                .toList()
        }
    }

    private fun getSummaryLocationType(culture: String): Single<List<FilterHorizontalItem>> {
        return loadBoardSearchRepository.getSummaryLocationType(culture).flatMap {
            Observable.fromIterable(it)
                .map { summaryLocationType -> FilterHorizontalItem(summaryLocationType.id.orEmpty(), summaryLocationType.name, summaryLocationType.totalShipment, true) }
                .toList()
        }
    }

    /**
     * Switching to location mode raises the limit to 3. A list holding exactly one filled entry
     * gets an empty add slot, while a lone empty slot is already the add row and is left alone.
     */
    fun onLocationOptionSelected() {
        isAlongRoute.value = false

        val pickupList = getLocations("pickup")
        val pickupListSize = pickupList.count { it.location != null }
        if (pickupListSize == 1 && pickupList.size == 1) {
            pickupList.add(getDefaultLocationFilterUI())
            _pickupLocations.value = pickupList
        }

        val deliveryList = getLocations("delivery")
        val deliveryListSize = deliveryList.count { it.location != null }
        if (deliveryListSize == 1 && deliveryList.size == 1) {
            deliveryList.add(getDefaultLocationFilterUI())
            _deliveryLocations.value = deliveryList
        }
    }

    fun onAlongRouteOptionSelected() {
        isAlongRoute.value = true

        val pickupList = getLocations("pickup")
        // Along-route allows one location, so only the first entry is kept, filled or not. For
        // example, [A, B, empty] becomes [A].
        if (pickupList.size > 1) {
            _pickupLocations.value = mutableListOf(pickupList.first())
        }

        val deliveryList = getLocations("delivery")
        if (deliveryList.size > 1) {
            _deliveryLocations.value = mutableListOf(deliveryList.first())
        }
    }

    /**
     * The chosen location is expected back through `onNewLocationChoose` with the same position.
     */
    fun openChooseLocationScreen(type: String, position: Int, locationFilterUI: LocationFilterUI) {
        event.value = LTLFilterDialogViewEvent.SelectLocation(type, position, locationFilterUI)
    }

    /**
     * Example: in location mode [A, B, C] minus B leaves [A, C], which has no empty slot and 2 < 3
     * entries, so an empty slot is added. In along-route mode, removing the only entry leaves an
     * empty list, and 0 < 1 adds a slot.
     */
    fun removeLocation(position: Int, type: String) {
        val ls = getLocations(type)
        ls.removeAt(position)
        // The list is never left empty. If no empty slot remains and the list is under the limit,
        // a default empty slot is added.
        val maxLocations = if (isAlongRoute.value != true) 3 else 1
        if (ls.none { it.location == null } && ls.size < maxLocations) {
            ls.add(getDefaultLocationFilterUI())
        }
        updateLocations(ls, type)
    }

    fun onRadiusTvClick(position: Int, type: String) {
        val ls = getLocations(type)
        val item = ls[position]
        // The item is changed in place; setting the list again afterwards is what notifies
        // observers.
        item.showRadius = !item.showRadius
        updateLocations(ls, type)
    }

    /**
     * Any type other than "pickup" means delivery. The fallback list is not stored until
     * `updateLocations` is called.
     */
    private fun getLocations(type: String): MutableList<LocationFilterUI> {
        val list = if (type == "pickup") {
            _pickupLocations.value
        } else {
            _deliveryLocations.value
        }
        return list ?: mutableListOf(getDefaultLocationFilterUI())
    }

    private fun updateLocations(locations: MutableList<LocationFilterUI>, type: String) {
        if (type == "pickup") {
            _pickupLocations.value = locations
        } else {
            _deliveryLocations.value = locations
        }
    }

    fun onNewLocationChoose(isPickup: Boolean, position: Int, address: String, lat: Double, lng: Double) {
        val type = if (isPickup) "pickup" else "delivery"
        val locations = getLocations(type)

        //Without the along route option up to 3 locations are allowed, with it only 1
        val maxLocations = if (isAlongRoute.value != true) 3 else 1

        // Filling the empty add slot appends a new one while under the limit. Example: [A, empty]
        // at position 1 becomes [A, empty, empty], then [A, B, empty]. With [A, B, empty] at
        // position 2, the size 3 is not below 3, so the result is [A, B, C]. Editing a filled slot
        // never appends.
        if (locations[position].location == null && locations.size < maxLocations) {
            locations.add(getDefaultLocationFilterUI())
        }
        // `copy` keeps the slot's radius and other fields, and replaces only the location and
        // address.
        locations[position] = locations[position].copy(location = Location(lat, lng), address = address)
        updateLocations(locations, type)
    }

    fun plusWeight() {
        // The text is parsed through `Double.toString` into `BigDecimal`. When `maxWeightDouble`
        // has no value, the step starts from 0.0.
        var currentWeight = maxWeightDouble.value?.toString()?.let {
            BigDecimal(it)
        } ?: run {
            BigDecimal("0.0")
        }

        val newWeight = currentWeight.add(BigDecimal(10))

        //Clamp to Int.MAX_VALUE
        val maxValue = BigDecimal.valueOf(Int.MAX_VALUE.toLong())

        // `BigDecimal.compareTo` returns -1, 0 or 1. Example: 2147483640 + 10 is above 2147483647,
        // so it is capped at 2147483647.
        val result = if (newWeight.compareTo(maxValue) == 1) {
            maxValue
        } else {
            newWeight
        }

        // Writing the text back makes `maxWeightDouble` derive again from it.
        maxWeightStr.value = result.toString()
    }

    fun minusWeight() {
        var currentWeight = maxWeightDouble.value?.toString()?.let {
            BigDecimal(it)
        } ?: run {
            BigDecimal("0.0")
        }

        val newWeight = currentWeight.subtract(BigDecimal(10))

        //Clamp to zero
        val minValue = BigDecimal("0.0")

        // Example: 5.0 - 10 = -5.0, which is below zero, so it is stored as "0.0".
        val result = if (newWeight.compareTo(minValue) == -1) {
            minValue
        } else {
            newWeight
        }

        maxWeightStr.value = result.toString()
    }

    fun onItemInHorizontalRcvClick(type: String, item: FilterHorizontalItem) {
        // The list itself is not set again; only the counts go out. The count includes this toggle
        // only when `item` is an element of the current list.
        item.isSelected = item.isSelected.not()

        val list = getHorizontalList(type)
        val totalSelected = list.count { it.isSelected }

        if (type == "handling_unit") {
            _state.value = LTLFilterDialogViewState.TotalHandlingUnitSelectedChange(
                totalSelected,
                list.size
            )
        } else {
            _state.value = LTLFilterDialogViewState.TotalLocationTypeSelectedChange(
                totalSelected,
                list.size
            )
        }
    }

    private fun getHorizontalList(type: String): List<FilterHorizontalItem> {
        // Any type other than "handling_unit" means location types.
        val list = if (type == "handling_unit") {
            _handlingUnits.value
        } else {
            _locationTypes.value
        }
        return list ?: emptyList()
    }

    /**
     * Changes no state held here. It sends a copy of the filter with location mode, no location or
     * id filters, and a max weight of 200000.0.
     */
    fun onReset(currentFilter: FilterQuery) {
        event.value = LTLFilterDialogViewEvent.Reset(
            currentFilter.copy(
                locationOptionFilter = LocationOptionFilterLTL.LOCATION.value,
                pickupsFilter = null,
                deliveriesFilter = null,
                handlingUnitIdFilter = null,
                locationTypeIdFilter = null,
                maxWeight = 200000.0
            )
        )
    }

    fun onBack() {
        event.value = LTLFilterDialogViewEvent.Back
    }

    fun onSave(currentFilter: FilterQuery) {
        val locationOption = if (isAlongRoute.value == true) {
            LocationOptionFilterLTL.ALONG_ROUTE.value
        } else {
            LocationOptionFilterLTL.LOCATION.value
        }

        // Only filled slots are saved; the empty add row is dropped.
        val pickups = _pickupLocations.value?.filter { it.location != null }?.map {
            LocationFilter(
                location = it.location, address = it.address, radius = it.radius
            )
        } ?: emptyList()

        val deliveries = _deliveryLocations.value?.filter { it.location != null }?.map {
            LocationFilter(
                location = it.location, address = it.address, radius = it.radius
            )
        } ?: emptyList()

        // Only selected chips are kept, so with every chip deselected an empty id list is saved.
        val handlingUnitId = _handlingUnits.value?.filter { it.isSelected }?.map { it.id!! } ?: emptyList()
        val locationTypeId = _locationTypes.value?.filter { it.isSelected }?.map { it.id } ?: emptyList()

        event.value = LTLFilterDialogViewEvent.Save(
            currentFilter.copy(
                locationOptionFilter = locationOption,
                pickupsFilter = pickups,
                deliveriesFilter = deliveries,
                handlingUnitIdFilter = handlingUnitId,
                locationTypeIdFilter = locationTypeId,
                maxWeight = maxWeightDouble.value ?: 0.0
            )
        )
    }
}
