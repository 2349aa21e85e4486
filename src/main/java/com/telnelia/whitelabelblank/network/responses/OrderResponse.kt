package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName
import com.telnelia.whitelabelblank.model.order.Order

/**
 * An order as the order server reports it.
 */
data class OrderResponse(
    @SerializedName("dispatching_order_uid") val dispatchingOrderUid: String,
    @SerializedName("price") val price: Double,
    @SerializedName("distance") val distance: Double,
    @SerializedName("execution_status") val executionStatus: Order.ExecutionStatus,
    @SerializedName("waiting_time") val waitingTime: Int,
    @SerializedName("route") val route: List<WebRoutePoint>,
    @SerializedName("urgent") val isUrgent: Boolean,
    @SerializedName("route_address_entrance_from") val routeAddressEntranceFrom: String?,
    @SerializedName("car_description") val carDescription: String?,
    @SerializedName("promo_code") val promoCode: String?,
    @SerializedName("extra_charge_codes") val extraChargeCodes: List<String>,
    @SerializedName("custom_extra_charge_codes") val customExtraChargeCodes: ArrayList<Int>,
    @SerializedName("search_timeout") val searchTimeout: Long,
    @SerializedName("arrival_delay") val arrivalDelay: Long,
    @SerializedName("expected_arrival_time") val expectedArrivalTime: String?,
    @SerializedName("scheduled") val isScheduled: Boolean,
    @SerializedName("cancel_reason_index") val cancelReasonIndex: Int,
    @SerializedName("create_date_time") val createDateTime: String,
    @SerializedName("premium") val isPremium: Boolean,
    @SerializedName("non_smoking") val isNonSmoking: Boolean,
    @SerializedName("pet_friendly") val isPetFriendly: Boolean,
    @SerializedName("user_full_name") val userFullName: String,
    @SerializedName("user_phone") val userPhone: String,
    @SerializedName("comment") val comment: String?,
    @SerializedName("corporate") val isCorporate: Boolean,
    @SerializedName("payment_type") val paymentType: Int,
    @SerializedName("discount") val discount: Float?,
    @SerializedName("driver_id") val driverId: Int?,
    @SerializedName("driver_name") val driverName: String?,
    @SerializedName("passenger_count") val passengerCount: Int?
) {

    /**
     * One stop of the order's route.
     */
    data class WebRoutePoint(@SerializedName("name") val name: String?,
                             @SerializedName("number") val number: String?,
                             @SerializedName("lat") val lat: Double?,
                             @SerializedName("lng") val lng: Double?)
}
