/*
 * Shows one order's details screen: a map with the route, pickup and car markers, a list of order
 * fields, and the cancel, rate, call and back controls. The presenter is attached in onResume and
 * detached in onPause, and in between it pushes data through the OrderTrackingView callbacks.
 * setData works out whether the order is executed, picks the fields, frames the camera once, and
 * shows or hides the buttons according to the minimization switch. Every map action runs inside a
 * getMapAsync callback, and camera moves wait for a map-loaded callback, with bottom padding equal
 * to the info panel's height. routeBounds and startLocation remember the framing so that later
 * layout transitions can apply it again.
 */
package com.telnelia.whitelabelblank.dialog.calls.injection

import android.animation.LayoutTransition
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.dialog.location.LocationErrorDialog
import com.telnelia.whitelabelblank.model.order.CarPosition
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.mvp.main.MainRouter
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.contactus.CallPhonesDialog
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.ui.dialog.CancelDialog
import com.telnelia.whitelabelblank.ui.dialog.OrderCancelDialog
import com.telnelia.whitelabelblank.dialog.CancelOrderErrorDialog
import com.telnelia.whitelabelblank.dialog.location.LocationErrorDialogLauncher
import com.telnelia.whitelabelblank.utils.ButtonStyleHelper
import com.telnelia.whitelabelblank.view.button.ProgressButton
import com.telnelia.whitelabelblank.view.order.OrderDetailsList
import com.telnelia.whitelabelblank.view.order.OrderField
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import javax.inject.Inject
import timber.log.Timber
import ua.com.evos.merci723.R

/**
 * Acts as the presenter's view, as the map-ready callback that applies the initial map UI
 * settings, and as the details list's action listener for repeating an order.
 */
class OrderDetailsFragment : Fragment(), OrderTrackingPresenter.OrderTrackingView, OnMapReadyCallback, OrderDetailsList.OrderActionListener {
    /**
     * Injected in onAttach from the application's all-orders component, so it is set before
     * onResume calls attachView.
     */
    @Inject
    lateinit var presenter: OrderTrackingPresenter

    private lateinit var cancelOrderButton: ProgressButton
    private lateinit var backButton: ImageView
    private lateinit var minimizationSwitch: CheckBox

    private lateinit var centerOnMeButton: ImageButton
    private lateinit var map: MapView

    private lateinit var orderDetailsList: OrderDetailsList
    private lateinit var shadow: FrameLayout
    private lateinit var orderInfoContainer: ConstraintLayout
    private lateinit var btnCallToDispatcher: ImageButton
    private lateinit var btnRateOrder: ProgressButton

    /**
     * Set only by fitMapToRoute, and only for a non-empty route. Once it is non-null, setData
     * stops reframing, and the layout listener reuses it to refit the camera.
     */
    private var routeBounds: LatLngBounds? = null
    /**
     * Set only by showStartLocation. For fixed-price orders it stops setData from centering again,
     * and the layout listener uses it when no route bounds exist.
     */
    private var startLocation: LatLng? = null
    /**
     * Recomputed on every setData. It selects the field set, the button states and whether the
     * my-location layer is on.
     */
    private var orderExecuted = false
    /**
     * True when the order has a driver id, recomputed on every setData.
     */
    private var ratingEnabled = false
    /**
     * Stays null until the marker is added in a map callback. showRoute and onPause reset it, so
     * the next car position creates a new marker.
     */
    private var carMarker: Marker? = null

    private var cancelOrderDialog: OrderCancelDialog? = null
    private var phonesDialog: CallPhonesDialog? = null

    private lateinit var listener: MainNavigationListener
    /**
     * Empty until onCreateView reads it from the fragment arguments.
     */
    private var orderUid: String = ""

    /**
     * An empty route returns before routeBounds is touched, so a later setData tries again. The
     * bounds cover every point, and the camera move waits until the map has loaded, keeping 80 px
     * of padding around the route.
     */
    private fun fitMapToRoute(googleMap: GoogleMap, route: List<LatLng>) {
        if (route.isEmpty()) return
        val builder = LatLngBounds.Builder()
        for (point in route) builder.include(point)

        routeBounds = builder.build()

        // Keep the camera target clear of the order info panel at the bottom
        googleMap.setPadding(0, 0, 0, orderInfoContainer.height)
        googleMap.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                routeBounds?.let {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 80))
                }
            }
        })
    }

    /**
     * Records the location first, so setData and the layout listener know the camera is framed on
     * a point and not on a route. Centering at zoom 17 is deferred until the map has loaded.
     */
    private fun showStartLocation(googleMap: GoogleMap, location: LatLng) {
        googleMap.setPadding(0, 0, 0, orderInfoContainer.height)
        startLocation = location
        googleMap.setOnMapLoadedCallback(CameraCenterCallback(googleMap, location))
    }

    /**
     * An anchor of 0.5, 0.5 puts the centre of the icon on the coordinate, not its bottom edge.
     */
    private fun drawStartMarker(googleMap: GoogleMap, location: LatLng) {
        val icon = BitmapDescriptorFactory.fromResource(R.drawable.map_route_start)
        val options = MarkerOptions()
        options.position(location).anchor(0.5f, 0.5f).icon(icon)
        googleMap.addMarker(options)
    }

    /**
     * List order is display order. Executed orders get the history variants plus TIME and no
     * COMMENT. For example, an executed order with no discount, no extras and no driver gives
     * ADDRESS_HISTORY, CAR_INFO_HISTORY, TIME, CAR_TYPE, PRICE_HISTORY.
     */
    private fun buildExecutedFields(order: Order): ArrayList<OrderField> {
        val fieldsToShow = ArrayList<OrderField>()
        fieldsToShow.add(OrderField.ADDRESS_HISTORY)
        fieldsToShow.add(OrderField.CAR_INFO_HISTORY)
        if (order.hasDiscount()) {
            fieldsToShow.add(OrderField.DRIVER_RATING)
        }
        fieldsToShow.add(OrderField.TIME)
        fieldsToShow.add(OrderField.CAR_TYPE)
        if (order.hasExtraCharges() || order.hasCustomExtraCharges()) {
            fieldsToShow.add(OrderField.ADDITIONAL_OPTIONS)
        }
        fieldsToShow.add(OrderField.PRICE_HISTORY)
        if (order.hasDriverId()) {
            fieldsToShow.add(OrderField.RATING)
        }
        return fieldsToShow
    }

    /**
     * Pending orders use the live ADDRESS and CAR_INFO, have no TIME, and add COMMENT only when
     * one exists. With a comment and a driver id the list is ADDRESS, CAR_INFO, CAR_TYPE, COMMENT,
     * PRICE_HISTORY, RATING.
     */
    private fun buildPendingFields(order: Order): ArrayList<OrderField> {
        val fieldsToShow = ArrayList<OrderField>()
        fieldsToShow.add(OrderField.ADDRESS)
        fieldsToShow.add(OrderField.CAR_INFO)
        if (order.hasDiscount()) {
            fieldsToShow.add(OrderField.DRIVER_RATING)
        }
        fieldsToShow.add(OrderField.CAR_TYPE)
        if (order.hasExtraCharges() || order.hasCustomExtraCharges()) {
            fieldsToShow.add(OrderField.ADDITIONAL_OPTIONS)
        }
        if (order.hasComment()) {
            fieldsToShow.add(OrderField.COMMENT)
        }
        fieldsToShow.add(OrderField.PRICE_HISTORY)
        if (order.hasDriverId()) {
            fieldsToShow.add(OrderField.RATING)
        }
        return fieldsToShow
    }

    /**
     * Must run before anything touches the lateinit view fields. onCreateView calls it, so the
     * fields are ready by onViewCreated.
     */
    private fun bindViews(view: View) {
        cancelOrderButton = view.findViewById(R.id.cancelOrderButton)
        backButton = view.findViewById(R.id.backButton)
        minimizationSwitch = view.findViewById(R.id.minimizationSwitch)
        ButtonStyleHelper.hideCheckBoxButton(minimizationSwitch)

        centerOnMeButton = view.findViewById(R.id.centerOnMeButton)
        map = view.findViewById(R.id.map)

        orderDetailsList = view.findViewById(R.id.orderDetailsList)
        shadow = view.findViewById(R.id.shadow)
        orderInfoContainer = view.findViewById(R.id.orderInfoContainer)
        btnCallToDispatcher = view.findViewById(R.id.btnCallToDispatcher)
        btnRateOrder = view.findViewById(R.id.rateOrderButton)
    }

    /**
     * For pending orders the call button appears only when the presenter reports phones; otherwise
     * it is GONE.
     */
    private fun updateCenterButtons() {
        if (orderExecuted) {
            // The call button is left unchanged for executed orders.
            centerOnMeButton.setVisibility(View.GONE)
        } else {
            centerOnMeButton.setVisibility(View.VISIBLE)
            btnCallToDispatcher.setVisibility(
                if (presenter.hasPhones()) View.VISIBLE else View.GONE
            )
        }
    }


    fun setOrderUid(orderUid: String) {
        this.orderUid = orderUid
    }

    /**
     * The expanded state of the panel. An executed order hides cancel and shows the rate button
     * only when ratingEnabled is false. A pending order shows cancel and hides rate. The list is
     * refreshed after either branch.
     */
    private fun updateActionButtons() {
        if (orderExecuted) {
            cancelOrderButton.setVisibility(View.GONE)
            if (ratingEnabled) {
                btnRateOrder.setVisibility(View.GONE)
            } else {
                btnRateOrder.setVisibility(View.VISIBLE)
            }
        } else {
            cancelOrderButton.setVisibility(View.VISIBLE)
            btnRateOrder.setVisibility(View.GONE)
        }
        orderDetailsList.refresh()
    }

    /**
     * The collapsed state: both action buttons are hidden and the list is switched to its loading
     * state.
     */
    private fun hideActionButtons() {
        cancelOrderButton.setVisibility(View.GONE)
        btnRateOrder.setVisibility(View.GONE)

        orderDetailsList.startLoading()
    }

    /**
     * Replaces the whole field set each time, so a status change from pending to executed switches
     * the list on the next setData.
     */
    private fun applyFields(order: Order) {
        val fields = if (orderExecuted) buildExecutedFields(order) else buildPendingFields(order)
        orderDetailsList.setFieldsToShow(fields)
    }

    /**
     * While the list animates, the shadow and the map overlay buttons are hidden. When the
     * animation ends, the panel's new height is used as map padding and the camera is reframed on
     * routeBounds, or on startLocation when there are no bounds. The shadow is then restored, and
     * updateCenterButtons decides the buttons.
     */
    private fun addLayoutListener() {
        orderDetailsList.getLayoutTransition().addTransitionListener(object : LayoutTransition.TransitionListener {
            override fun startTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                shadow.setVisibility(View.INVISIBLE)
                centerOnMeButton.setVisibility(View.GONE)
                btnCallToDispatcher.setVisibility(View.GONE)
            }

            override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                map.getMapAsync(object : OnMapReadyCallback {
                    override fun onMapReady(googleMap: GoogleMap) {
                        // The map callback can arrive after the fragment has lost its activity; in
                        // that case nothing is touched.
                        if (activity == null) return
                        googleMap.setPadding(0, 0, 0, orderInfoContainer.height)
                        if (routeBounds != null) {
                            googleMap.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
                                override fun onMapLoaded() {
                                    val bounds = routeBounds!!
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80))
                                }
                            })
                        } else {
                            googleMap.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
                                override fun onMapLoaded() {
                                    val location = startLocation!!
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17.0f))
                                }
                            })
                        }
                        shadow.setVisibility(View.VISIBLE)
                        updateCenterButtons()
                    }
                })
            }
        })
    }

    /**
     * The null check on the container's transition makes only the first setData install the
     * transitions and the listener, so repeated data never stacks up listeners.
     */
    private fun installTransitions() {
        if (orderInfoContainer.getLayoutTransition() == null) {
            orderInfoContainer.setLayoutTransition(LayoutTransition())
            orderDetailsList.setLayoutTransition(LayoutTransition())

            addLayoutListener()
        }
    }

    /**
     * Dismisses only the dialog from the most recent cancel click, if any.
     */
    override fun dismissCancelDialog() {
        cancelOrderDialog?.dismiss()
    }

    /**
     * The map lifecycle is forwarded first, and the presenter is attached after it, so view
     * callbacks arrive only between onResume and onPause.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        map.onResume()
        presenter.attachView(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        map.onStart()
    }

    override fun showCancelProgress() {
        cancelOrderButton.showProgress()
    }

    /**
     * The map is stopped before the fragment's own onStop, mirroring onStart, where it is started
     * after.
     */
    override fun onStop() {
        map.onStop()
        super.onStop()
    }

    /**
     * Hands navigation to the host activity, passing the OrderDetails screen to openNewOrder.
     */
    override fun closeOrder() {
        listener.openNewOrder(MainRouter.Screen.OrderDetails)
    }

    /**
     * Only wires listeners and creates the map here; the views were already bound in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cancelOrderButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new dialog per click; the reference is kept so dismissCancelDialog can dismiss it.
                cancelOrderDialog = OrderCancelDialog()
                cancelOrderDialog!!.setCancelListener(object : CancelDialog.CancelListener {
                    override fun onCancel() {
                        presenter.cancelOrder()
                    }
                })
                cancelOrderDialog!!.show(parentFragmentManager, null)
            }
        })

        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.openMyOrders()
            }
        })

        // Checked means expanded, with the action buttons shown; unchecked means collapsed and
        // loading. setData applies the same rule to the switch's current state.
        minimizationSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    updateActionButtons()
                } else {
                    hideActionButtons()
                }
            }
        })

        centerOnMeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.loadUserLocation()
            }
        })

        btnCallToDispatcher.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.showPhones()
            }
        })

        btnRateOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.openRateTrip(getOrderUid())
            }
        })

        // MapView needs onCreate before getMapAsync. The callback to this fragment only applies UI
        // settings.
        map.onCreate(savedInstanceState)
        map.getMapAsync(this)
    }

    override fun showLocationError() {
        val launcher = LocationErrorDialogLauncher()
        launcher.setForceShow(true)
        launcher.show(parentFragmentManager)
    }

    /**
     * Sets only gestures and controls. Camera, markers and polylines come from the other map
     * callbacks.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (activity == null) return
        googleMap.uiSettings.setCompassEnabled(false)
        googleMap.uiSettings.setTiltGesturesEnabled(false)
        googleMap.uiSettings.setZoomGesturesEnabled(true)
        googleMap.uiSettings.setMapToolbarEnabled(false)
        googleMap.uiSettings.setMyLocationButtonEnabled(false)
        googleMap.uiSettings.setRotateGesturesEnabled(true)
    }

    /**
     * Passes the chosen number straight back to the presenter, which performs the call.
     */
    override fun showPhone(phone: String) {
        presenter.callPhone(phone)
    }

    /**
     * The reference is kept so dismissPhonesDialog can close it. This dialog uses the activity's
     * fragment manager, unlike the cancel dialog.
     */
    override fun showPhoneList(phones: List<PhonesItem>) {
        phonesDialog = CallPhonesDialog()
        phonesDialog!!.setPhones(phones)
        phonesDialog!!.show((activity as AppCompatActivity).supportFragmentManager, null)
    }

    override fun onRepeatOrder(orderUid: String) {
        listener.repeatOrderFromDetails(orderUid)
    }

    override fun hideCancelProgress() {
        cancelOrderButton.hideProgress()
    }

    /**
     * Hides the marker rather than removing it, so the next showCarPosition can show and move the
     * same marker.
     */
    override fun showCarNotFound() {
        carMarker?.let {
            it.setVisible(false)
        }
    }

    /**
     * The host activity must implement MainView and the application must be MainApplication;
     * otherwise the casts throw. Injection happens here, before any lifecycle method uses the
     * presenter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as MainNavigationListener
        val applicationContext = requireActivity().applicationContext
        (applicationContext as MainApplication).getAllOrdersComponent().inject(this)
    }

    /**
     * Cancelable, so the user can dismiss it without acting on it.
     */
    override fun showLocationDisabled() {
        val dialog = LocationErrorDialog()
        dialog.setCancelable(true)
        val activity = requireActivity()
        dialog.show(activity.supportFragmentManager, null)
    }

    override fun getOrderUid(): String {
        return orderUid
    }

    /**
     * Recenters on the user while keeping the current zoom, by reading cameraPosition.zoom at the
     * moment of the move.
     */
    override fun showUserLocation(latLng: LatLng) {
        map.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                if (activity == null) return
                val location = LatLng(latLng.latitude, latLng.longitude)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, googleMap.cameraPosition.zoom))
            }
        })
    }

    /**
     * Throws if the fragment has no arguments or no "order id" string. The uid is handed to the
     * list before bindViews, through a direct findViewById.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order_details, container, false)
        val bundle = requireArguments()
        val orderId = bundle.getString("order id")!!
        setOrderUid(orderId)
        view.findViewById<OrderDetailsList>(R.id.orderDetailsList).setOrderUid(getOrderUid())
        bindViews(view)

        orderDetailsList.setListener(this)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")
    }

    /**
     * Redraws the whole map around a new route: a 12 px polyline in the route colour, followed by
     * camera fitting. fitMapToRoute also overwrites routeBounds with the new route.
     */
    override fun showRoute(route: List<LatLng>) {
        map.getMapAsync(object : OnMapReadyCallback {
            private fun drawRoute(googleMap: GoogleMap) {
                val options = PolylineOptions()
                options.addAll(route)
                options.width(12f)
                options.color(ContextCompat.getColor(context!!, R.color.color_route_line))
                // clear() removes every marker and polyline, including the car marker and pickup
                // marker, before the route is drawn again; the next car position adds the marker
                // anew.
                googleMap.clear()
                carMarker = null
                googleMap.addPolyline(options)
            }

            override fun onMapReady(googleMap: GoogleMap) {
                // Skips drawing when detached, because the colour lookup needs a context.
                if (context == null) return
                drawRoute(googleMap)
                fitMapToRoute(googleMap, route)
            }
        })
    }

    /**
     * The first call builds the marker from the position and bearing and adds it when the map is
     * ready. Later calls move and rotate the existing marker and make it visible again after
     * showCarNotFound. A z-index of 10 keeps the car above the route markers, which are added
     * without one.
     */
    override fun showCarPosition(carPosition: CarPosition) {
        if (carMarker == null) {
            val icon = BitmapDescriptorFactory.fromResource(R.drawable.car_map)
            val options = MarkerOptions()
            options.anchor(0.5f, 0.5f).icon(icon).zIndex(10.0f)
            options.position(LatLng(carPosition.lat, carPosition.lng))
            options.rotation(carPosition.bearing)

            map.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(googleMap: GoogleMap) {
                    if (activity == null) return
                    carMarker = googleMap.addMarker(options)
                }
            })
        } else {
            carMarker!!.setVisible(true)
            carMarker!!.setPosition(LatLng(carPosition.lat, carPosition.lng))
            carMarker!!.setRotation(carPosition.bearing)
        }
    }

    override fun showCarSearching() {
        listener.openLookingForCar(getOrderUid())
    }

    override fun onDestroyView() {
        map.onDestroy()
        super.onDestroyView()
        Timber.d("onDestroyView()")
    }

    /**
     * The first point gets the start icon and the last point the end icon. Each point in between
     * gets a dot; for example, a 4-point route puts dots on indexes 1 and 2. A 1-point route puts
     * the start and end icons on the same spot.
     */
    override fun showRouteTrace(orderRoute: List<LatLng>) {
        map.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                drawStartMarker(googleMap, orderRoute[0])

                val endIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_route_end)
                val endOptions = MarkerOptions()
                endOptions.position(orderRoute[orderRoute.size - 1])
                    .anchor(0.5f, 0.5f)
                    .icon(endIcon)
                googleMap.addMarker(endOptions)

                // Intermediate stops between the start and the end point
                if (orderRoute.size > 2) {
                    for (i in 1 until orderRoute.size - 1) {
                        val dotIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_route_add_dot)
                        val dotOptions = MarkerOptions()
                        dotOptions.position(orderRoute[i])
                            .anchor(0.5f, 0.5f)
                            .icon(dotIcon)
                        googleMap.addMarker(dotOptions)
                    }
                }
            }
        })
    }

    /**
     * Forwarded so the MapView can release memory with the fragment.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        map.onLowMemory()
    }

    /**
     * Draws the pickup marker and records it as startLocation, centering on it at zoom 17 once the
     * map has loaded.
     */
    override fun showPickupPoint(latLng: LatLng) {
        map.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                drawStartMarker(googleMap, latLng)
                showStartLocation(googleMap, latLng)
            }
        })
    }

    /**
     * Uses the same fixed zoom of 17 as the fallback framing in the layout listener.
     */
    private class CameraCenterCallback(private val googleMap: GoogleMap, private val location: LatLng) : GoogleMap.OnMapLoadedCallback {
        override fun onMapLoaded() {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17.0f))
        }
    }

    /**
     * The work runs through runOnUiThread, so view updates happen on the main thread whatever
     * thread calls this. The status flags are set before applyFields and the button updates read
     * them.
     */
    override fun setData(order: Order) {
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                orderExecuted = order.executionStatus == Order.ExecutionStatus.Executed
                ratingEnabled = order.hasDriverId()
                applyFields(order)
                map.getMapAsync(object : OnMapReadyCallback {
                    override fun onMapReady(googleMap: GoogleMap) {
                        if (activity == null) return
                        // Fixed-price orders center on the first route address, and other orders
                        // fit the whole route. Each happens only while its stored framing is still
                        // null, so repeated updates don't pull the camera away from where the user
                        // moved it.
                        if (order.isFixedPrice) {
                            if (startLocation == null) {
                                val address = order.route[0]
                                showStartLocation(googleMap, LatLng(address.lat!!, address.lng!!))
                            }
                        } else {
                            if (routeBounds == null) {
                                val route = order.route.map { LatLng(it.lat!!, it.lng!!) }
                                fitMapToRoute(googleMap, route)
                            }
                        }
                        // The my-location layer is turned off for executed orders and on
                        // otherwise. Without the fine location permission the setting is left
                        // untouched.
                        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                            googleMap.isMyLocationEnabled = !orderExecuted
                        }
                        updateCenterButtons()
                    }
                })
                if (minimizationSwitch.isChecked) {
                    updateActionButtons()
                } else {
                    hideActionButtons()
                }
                // Installed after the first data arrives, so the initial field layout doesn't fire
                // the transition listener.
                installTransitions()
            }
        })
    }

    /**
     * Shown each time a cancel fails; no reference is kept.
     */
    override fun showCancelError() {
        (CancelOrderErrorDialog()).show(parentFragmentManager, null)
    }

    /**
     * The map is paused and the presenter detached before the fragment's own onPause. This stops
     * further view callbacks until the next onResume.
     */
    override fun onPause() {
        // Removed from the map and cleared, so the next showCarPosition after resume adds a new
        // marker instead of updating the old one.
        carMarker?.remove()
        carMarker = null
        map.onPause()
        presenter.detachView()
        super.onPause()
        Timber.d("onPause()")
    }

    /**
     * Closes the last phone list shown, if there is one.
     */
    override fun dismissPhonesDialog() {
        phonesDialog?.dismiss()
    }
}
