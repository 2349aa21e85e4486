/*
 * Lets the user pick one route point, either by typing into an autocomplete field or by panning a
 * map, then publishes the result to AddressStore.addressItemSubject and closes. The point to edit
 * arrives through AddressStore.observeMapAddress in bindDisposables. Each emission is copied into
 * currentAddress and pointIndex and reruns setupViews, which sets the hint, text, city label,
 * camera and camera-idle listener. Camera idle events start reverse geocoding or driver loading
 * depending on zoom, and the flags cameraMoveRequested and skipNextCameraIdle each let one idle
 * event pass without a lookup. currentAddress is changed in place by autocomplete selection,
 * clearing and geocoding, and what leaves the screen is its copy().
 */
package com.telnelia.whitelabelblank.address.state

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.FragmentChooseAddressBinding
import com.telnelia.whitelabelblank.domain.location.AddressByCoordsUseCase
import com.telnelia.whitelabelblank.domain.location.DriversUseCase
import com.telnelia.whitelabelblank.domain.location.GetLastKnownUserLocationUseCase
import com.telnelia.whitelabelblank.domain.location.LocationAvailability
import com.telnelia.whitelabelblank.model.order.DriverCars
import com.telnelia.whitelabelblank.model.order.address.Address as RoutePoint
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.dialog.location.LocationErrorDialogLauncher
import com.telnelia.whitelabelblank.utils.map.clearMap
import com.telnelia.whitelabelblank.utils.map.showDriverCars
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import ua.com.evos.merci723.R

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onViewReady delivers the GoogleMap to
 * onMapReady.
 */
class ChooseAddressFragment : BaseFragment(), OnMapReadyCallback {
    /**
     * These fields are filled by the injection in onAttach. City lookups below use
     * sessionInfoModel.city!!, so they throw if no city is set.
     */
    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var sessionInfoModel: SessionInfoModel
    @Inject lateinit var lastKnownLocationUseCase: GetLastKnownUserLocationUseCase
    @Inject lateinit var driversUseCase: DriversUseCase
    @Inject lateinit var addressByCoordsUseCase: AddressByCoordsUseCase

    private var _binding: FragmentChooseAddressBinding? = null
    /**
     * Throws a NullPointerException before onCreateView and after onDestroy, where _binding is
     * null.
     */
    private val binding get() = _binding!!

    /**
     * Each request builds a new observer and overwrites its field, so the field only refers to the
     * latest request.
     */
    private var userLocationSubscriber: DisposableSingleObserver<LatLng>? = null
    private var locationSubscriber: DisposableSingleObserver<LatLng>? = null
    private var addressSubscriber: DisposableSingleObserver<RoutePoint>? = null
    private var driversSubscriber: DisposableSingleObserver<List<DriverCars.CarPosition>>? = null

    /**
     * Replaced by a copy on every AddressStore emission, then changed field by field as the user
     * edits.
     */
    private var currentAddress = AddressItem(AddressItem.AddressType.OTHER)
    /**
     * Taken from addressItem.position. A value of 0 selects the "from" hint and the first-point
     * message in updateCityState.
     */
    private var pointIndex: Int = 0

    private var googleMap: GoogleMap? = null
    /**
     * Set by the first LocationNotFoundException in requestUserLocation and never reset here, so
     * only that first failure shows the dialog and moves the camera to the city fallback.
     */
    private var locationErrorShown: Boolean = false
    /**
     * Set by requestCameraMove and cleared by the next idle event that gets past the error-screen
     * check. That event is then ignored completely, with no geocoding and no driver load.
     */
    private var cameraMoveRequested: Boolean = false

    // The first camera idle event after the map is shown does not trigger an address lookup
    private var skipNextCameraIdle: Boolean = true

    fun setAddressItem(item: AddressItem) {
        binding.addressAutocomplete.setAddressItem(item)
    }

    /**
     * Zoom 15 equals LOOKUP_MIN_ZOOM, so the idle event after this move falls in the
     * reverse-geocoding band. getMapAsync lets this run before onMapReady has stored googleMap.
     */
    fun moveCamera(latLng: LatLng) {
        binding.map.getMapAsync { googleMap ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }
    }

    fun moveCameraZoom(latLng: LatLng, zoom: Float) {
        binding.map.getMapAsync { googleMap ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
        }
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun clearAddressText() {
        binding.addressAutocomplete.reset()
    }

    fun enableChoiceButton() {
        binding.apply {
            choiceAddressFab.isEnabled = true
            choiceAddressFab.show()
        }
    }

    fun disableChoiceButton() {
        binding.apply {
            choiceAddressFab.isEnabled = false
            choiceAddressFab.hide()
        }
    }

    /**
     * googleMap stays null until onMapReady runs, and that null is passed straight to
     * showDriverCars.
     */
    fun showDriverPositions(positions: List<DriverCars.CarPosition>) {
        showDriverCars(positions, googleMap, R.drawable.car_map)
    }

    /**
     * Only these two exception types produce a dialog, and each uses a different fragment manager.
     * Any other throwable is dropped here without a log.
     */
    fun handleError(throwable: Throwable) {
        when (throwable) {
            is LocationAvailability.LocationNotFoundException -> onLocationError()
            is LocationAvailability.GpsDisabledException -> showErrorDialog()
        }
    }

    override fun onPause() {
        // Removes only the autocomplete, choice and geo listeners. The back, goToMap and viaCity
        // listeners set in onViewReady stay attached.
        clearListeners()
        binding.map.onPause()
        super.onPause()
        Timber.w("onPause()")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the application class to be MainApplication.
        val app = context.applicationContext as MainApplication
        app.getNewOrderComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChooseAddressBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released here rather than in onDestroyView, so view access stays possible
        // until the fragment itself is destroyed.
        binding.map.onDestroy()
        _binding = null
        Timber.w("onDestroy()")
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
        // The listeners are re-registered on every resume because onPause removes them.
        setupListeners()
        Timber.w("onResume()")
    }

    override fun onStart() {
        super.onStart()
        binding.map.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.map.onStop()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setupBackButton(view)
        // The MapView gets no saved state. The camera is instead positioned from currentAddress by
        // setupViews.
        binding.map.onCreate(null)
        setupButtonListeners()
        binding.map.getMapAsync(this)
    }

    override fun bindDisposables(compositeDisposable: CompositeDisposable) {
        // Each emission resets the whole screen through setupViews, including moving the camera
        // and replacing the camera-idle listener.
        compositeDisposable.add(
            AddressStore
                .observeMapAddress()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { addressItem ->
                    currentAddress = addressItem.copy()
                    pointIndex = addressItem.position
                    setupViews()
                },
        )
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.setCompassEnabled(false)
        googleMap.uiSettings.setTiltGesturesEnabled(false)
        googleMap.uiSettings.setZoomGesturesEnabled(true)
        googleMap.uiSettings.setMapToolbarEnabled(false)
        // The getActivity() null check keeps requireActivity from throwing when the fragment is
        // detached. The my-location layer is switched on only if fine location is already granted;
        // no permission is requested here.
        if (getActivity() != null &&
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.setMyLocationEnabled(true)
        }
    }

    private fun setupViews() {
        updateHint()
        initMapAddress()
        initCityLabel()
        initCameraFromAddress()
    }

    private fun setupBackButton(view: View) {
        view.findViewById<ImageButton>(R.id.ibBackButton).setOnClickListener {
            // The keyboard is hidden before closeScreen, while the autocomplete's window token is
            // still valid.
            hideKeyboard(binding.map)
            closeScreen()
        }
    }

    private fun setCityLabel(cityName: String) {
        binding.addressAutocomplete.setCityName(cityName)
    }

    private fun initCityLabel() {
        val cityName = settingsManager.getCityName(sessionInfoModel.city!!)
        setCityLabel(cityName)
    }

    /**
     * Example: an address at lat 50.45 and lng 30.52 moves the camera there at zoom 16 and loads
     * drivers around it. If either coordinate is null, the device location is used instead.
     */
    private fun initCameraFromAddress() {
        val address = currentAddress.address
        val lat = address?.lat
        val lng = address?.lng
        if (lat != null && lng != null) {
            moveCameraZoom(LatLng(lat, lng), MAP_ZOOM_MEDIUM)
            loadDrivers(lat, lng)
        } else {
            requestUserLocation()
        }
    }

    private fun updateHint() {
        // The address type wins over the index. For example, an item of type OTHER at position 2
        // gets R.string.to, while any non-OTHER type gets R.string.waypoint whatever its position.
        val hintRes = when {
            currentAddress.addressType != AddressItem.AddressType.OTHER -> R.string.waypoint
            pointIndex == 0 -> R.string.from
            else -> R.string.to
        }
        binding.addressAutocomplete.setHint(hintRes)
    }

    private fun initMapAddress() {
        // This also registers the camera-idle listener, once the map is ready.
        setAddressAndMap(currentAddress)

        // Emptiness comes from isAddressEmpty, so a non-null address whose toString() is blank
        // still disables the button.
        if (!isAddressEmpty(currentAddress)) {
            enableChoiceButton()
        } else {
            disableChoiceButton()
        }
    }

    private fun setupListeners() {
        binding.addressAutocomplete.setOnDataChangeListener(object : AutocompleteAddressText.OnDataChangeListener {
            override fun onItemSelected(item: AddressItem) {
                onAddressChanged(item)
            }

            override fun onDataCleared() {
                clearAddress()
            }
        })

        // Loading start hides the error screen, shows progress and disables the choice button. A
        // cancelled load lets updateCityState pick which error screen to show.
        binding.addressAutocomplete.setOnDataLoadingListener(object : AutocompleteAddressText.OnDataLoadingListener {
            override fun onLoadingStarted() {
                resetOnLoadingStart()
            }

            override fun onLoadingFinished() {
                hideProgress()
            }

            override fun onLoadingCancelled() {
                updateCityState()
            }
        })

        binding.choiceAddressFab.setOnClickListener {
            // currentAddress keeps being changed in place, so the result of copy() is emitted
            // rather than the live instance.
            AddressStore.addressItemSubject.onNext(currentAddress.copy())
            closeScreen()
        }
        binding.geoButton.setOnClickListener {
            requestCurrentLocation()
        }
    }

    private fun setupCameraIdleListener(googleMap: GoogleMap) {
        // GoogleMap keeps a single idle listener, so the repeated setupViews calls replace it
        // rather than stacking listeners.
        googleMap.setOnCameraIdleListener {
            // Returning here, before the flag check, leaves cameraMoveRequested set while the
            // error screen is visible.
            if (isErrorScreenVisible()) return@setOnCameraIdleListener
            if (cameraMoveRequested) {
                cameraMoveRequested = false
                return@setOnCameraIdleListener
            }
            when {
                // Zoom bands: at LOOKUP_MIN_ZOOM (15) or closer the target is reverse-geocoded and
                // drivers loaded; from 12 up to 15 only drivers are loaded; below 12 the address
                // and map markers are cleared. Note the camera helpers move to 16, so those moves
                // land in the top band.
                googleMap.cameraPosition.zoom >= LOOKUP_MIN_ZOOM -> {
                    val target = googleMap.cameraPosition.target
                    onCameraIdle(target.latitude, target.longitude)
                }

                googleMap.cameraPosition.zoom >= 12 -> {
                    val target = googleMap.cameraPosition.target
                    // In this band only markers are refreshed; the address text and choice button
                    // are left untouched.
                    loadDrivers(target.latitude, target.longitude)
                }

                else -> resetAddressState()
            }
        }
    }

    private fun setupButtonListeners() {
        // Set once per view, so these buttons keep working across pause and resume.
        binding.goToMapButton.setOnClickListener { resetAfterError() }
        binding.viaCityButton.setOnClickListener { selectViaCity() }
    }

    private fun clearListeners() {
        binding.addressAutocomplete.setOnDataLoadingListener(null)
        binding.addressAutocomplete.setOnDataChangeListener(null)
        binding.choiceAddressFab.setOnClickListener(null)
        binding.geoButton.setOnClickListener(null)
    }

    fun resetOnLoadingStart() {
        hideErrorScreen()
        showProgress()
        disableChoiceButton()
    }

    fun updateCityState() {
        // Any order type other than DEFAULT shows the map-only message first, whatever the point
        // index. Otherwise index 0 gets the first-point message and any other index gets the
        // generic message.
        if (settingsManager.getOrderType(sessionInfoModel.city!!) != SettingsManager.SettingsOrderType.DEFAULT) {
            showNoAutocompleteMapOnly()
        } else if (pointIndex == 0) {
            showNoAutocompleteOnFirstPoint()
        } else {
            showNoAutocompleteMessage()
        }
    }

    private fun showNoAutocompleteMessage() {
        showErrorScreen(R.string.fragment_choose_address_noAutocompleteMessage)
        // Reached only when pointIndex is not 0. A positive index shows the via-city button, while
        // a negative index leaves its visibility as it was.
        if (pointIndex >= 0) {
            binding.viaCityButton.visibility = View.VISIBLE
        }
    }

    private fun showNoAutocompleteMapOnly() {
        showErrorScreen(R.string.fragment_coose_address_noAutocompleteMapOnlyMessage)
        binding.viaCityButton.visibility = View.GONE
    }

    private fun showNoAutocompleteOnFirstPoint() {
        showErrorScreen(R.string.fragment_choose_address_noAutocompleteOnFirstPointMessage)
        binding.viaCityButton.visibility = View.GONE
    }

    fun onAddressChanged(address: AddressItem) {
        // Only address, entrance and comment are taken from the selection; currentAddress keeps
        // its own type and position.
        currentAddress.address = address.address
        currentAddress.entrance = address.entrance
        currentAddress.comment = address.comment
        // Throws if the selected item has no coordinates.
        val lat = address.address!!.lat!!
        val lng = address.address!!.lng!!
        // Flagging the move makes the next idle event skip reverse geocoding, which would
        // otherwise overwrite the picked address with the geocoded one.
        requestCameraMove(LatLng(lat, lng))
        enableChoiceButton()
        loadDrivers(address.address!!.lat, address.address!!.lng)
    }

    fun clearAddress() {
        // Sets an empty RoutePoint rather than null, so currentAddress.address is non-null after
        // clearing.
        currentAddress.address = RoutePoint()
        disableChoiceButton()
        hideErrorScreen()
    }

    private fun requestUserLocation() {
        userLocationSubscriber = object : DisposableSingleObserver<LatLng>() {
            override fun onSuccess(location: LatLng) {
                moveCameraZoom(location, MAP_ZOOM_MEDIUM)
                loadDrivers(location.latitude, location.longitude)
            }

            override fun onError(throwable: Throwable) {
                if (throwable is LocationAvailability.LocationNotFoundException) {
                    // A repeated not-found error returns here, before the dialog and the city
                    // fallback, so the camera does not move.
                    if (locationErrorShown) return
                    locationErrorShown = true
                }
                handleError(throwable)
                // Other errors, and the first not-found error, show their dialog and then centre
                // on the city's configured location at zoom 16.
                val defaultLocation = settingsManager.getCityLocation(sessionInfoModel.city!!)
                moveCameraZoom(defaultLocation, MAP_ZOOM_MEDIUM)
                loadDrivers(defaultLocation.latitude, defaultLocation.longitude)
            }
        }
        // No observeOn is applied, so the callbacks run on whatever thread the use case's Single
        // emits on.
        lastKnownLocationUseCase.getLastKnownLocation()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(userLocationSubscriber!!)
        userLocationSubscriber?.let { addDisposable(it) }
    }

    private fun requestCurrentLocation() {
        locationSubscriber = object : DisposableSingleObserver<LatLng>() {
            override fun onSuccess(location: LatLng) {
                // Unlike requestCameraMove, this does not set the flag, so the idle event at zoom
                // 15 reverse-geocodes the device location. That happens unless skipNextCameraIdle
                // swallows it first.
                moveCamera(location)
                loadDrivers(location.latitude, location.longitude)
            }

            override fun onError(throwable: Throwable) {
                // No fallback here: on failure the camera stays where it was.
                handleError(throwable)
            }
        }
        lastKnownLocationUseCase.getLastKnownLocation()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(locationSubscriber!!)
        locationSubscriber?.let { addDisposable(it) }
    }

    private fun requestCameraMove(latLng: LatLng) {
        cameraMoveRequested = true
        moveCamera(latLng)
    }

    private fun loadAddressByCoords(lat: Double, lng: Double) {
        showProgress()
        disableChoiceButton()
        addressSubscriber = object : DisposableSingleObserver<RoutePoint>() {
            override fun onSuccess(addr: RoutePoint) {
                // Stored even when empty, so currentAddress then holds the empty point and the
                // choice button stays disabled.
                currentAddress.address = addr
                if (RoutePoint.isEmpty(addr)) {
                    clearAddressText()
                    disableChoiceButton()
                } else {
                    setAddressItem(AddressItem(addr))
                    enableChoiceButton()
                }
                hideProgress()
            }

            // On failure the progress bar is hidden and the choice button stays disabled from the
            // start of the lookup.
            override fun onError(throwable: Throwable) {
                clearAddressText()
                hideProgress()
            }
        }
        // observeOn(main) is needed because both callbacks touch views.
        addressByCoordsUseCase.getAddress(lat, lng)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(addressSubscriber!!)
        addressSubscriber?.let { addDisposable(it) }
    }

    private fun showErrorScreen(messageRes: Int) {
        binding.errorScreen.visibility = View.VISIBLE
        binding.noAddressText.setText(messageRes)
    }

    private fun onCameraIdle(lat: Double, lng: Double) {
        // Example: the map opens at zoom 16, so the first top-band idle event only clears the flag
        // and nothing is loaded. The next pan at zoom 15 or closer geocodes and loads drivers. The
        // flag is consumed only in this band.
        if (skipNextCameraIdle) {
            skipNextCameraIdle = false
            return
        }
        loadAddressByCoords(lat, lng)
        loadDrivers(lat, lng)
    }

    private fun selectViaCity() {
        // Emits a fresh VIA_CITY item instead of currentAddress, whatever was typed.
        AddressStore.addressItemSubject.onNext(AddressItem(AddressItem.AddressType.VIA_CITY))
        closeScreen()
    }

    private fun resetAfterError() {
        clearAddressText()
        hideErrorScreen()
    }

    private fun resetAddressState() {
        // Below zoom 12, currentAddress.address itself is left as it was; only the disabled button
        // keeps it from being chosen.
        clearAddressText()
        disableChoiceButton()
        clearMap()
    }

    private fun clearMap() {
        clearMap(googleMap)
    }

    private fun hideErrorScreen() {
        binding.errorScreen.visibility = View.GONE
    }

    fun loadDrivers(lat: Double?, lng: Double?) {
        driversSubscriber = object : DisposableSingleObserver<List<DriverCars.CarPosition>>() {
            override fun onSuccess(positions: List<DriverCars.CarPosition>) {
                showDriverPositions(positions)
            }

            override fun onError(throwable: Throwable) {
                Timber.e("requestDriversPositions - onError: $throwable")
            }
        }
        // Throws if either coordinate is null. The arguments 2 and 5 are passed through unchanged.
        // On failure the error is only logged and the old markers stay.
        driversUseCase.getDrivers(lat!!, lng!!, 2, 5)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(driversSubscriber!!)
        driversSubscriber?.let { addDisposable(it) }
    }

    private fun showErrorDialog() {
        showDialog()
    }

    private fun onLocationError() {
        showLocationSettingsDialog()
    }

    private fun showLocationSettingsDialog() {
        // Shown through the activity's fragment manager, while showDialog uses
        // parentFragmentManager.
        LocationErrorDialogLauncher().also {
            it.setForceShow(true)
            it.show(requireActivity().supportFragmentManager)
        }
    }

    private fun showDialog() {
        LocationErrorDialogLauncher().apply {
            setForceShow(true)
            show(parentFragmentManager)
        }
    }

    private fun isAddressEmpty(addr: AddressItem?): Boolean {
        // The test relies on RoutePoint.toString(): a null address, or one that prints as blank,
        // counts as empty.
        return addr?.address == null || addr.address.toString().isBlank()
    }

    private fun isErrorScreenVisible(): Boolean {
        return binding.errorScreen.visibility == View.VISIBLE
    }

    private fun setAddressAndMap(addr: AddressItem) {
        setAddressItem(addr)
        binding.map.getMapAsync { googleMap ->
            setupCameraIdleListener(googleMap)
        }
    }

    private fun hideKeyboard(view: View?) {
        view?.let {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isAcceptingText) {
                // Uses the autocomplete field's window token rather than that of the view passed
                // in, which is only used to reach the InputMethodManager.
                imm.hideSoftInputFromWindow(binding.addressAutocomplete.windowToken, 0)
            }
        }
    }

    companion object {
        /**
         * Used for camera moves taken from stored addresses and location results. It is one step
         * above LOOKUP_MIN_ZOOM, so those moves land in the geocoding band.
         */
        private const val MAP_ZOOM_MEDIUM = 16.0f
        /**
         * Compared against the Float camera zoom, so a zoom of exactly 15.0 qualifies.
         */
        private const val LOOKUP_MIN_ZOOM = 15
    }
}
