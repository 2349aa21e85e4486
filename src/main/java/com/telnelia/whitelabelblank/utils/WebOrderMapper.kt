/*
 * Converts an OrderResponse from the network into an Order. map is the only public entry point: it
 * fills an Order.OrderBuilder field by field and relies on the private helpers to turn route
 * points into Address objects, date strings into Joda DateTime values and flags into a CarOption.
 * The only shared state is the immutable formatter, which parses date strings only after
 * parseDateTime has cut them down to minute precision.
 */
package com.telnelia.whitelabelblank.utils

import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.network.responses.OrderResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object WebOrderMapper {

    /**
     * Minute precision only, so any input must first have seconds and beyond stripped before
     * parsing.
     */
    private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd\'T\'HH:mm")

    private fun makeCarOption(wagon: Boolean, premium: Boolean, minibus: Boolean): CarOption {
        return CarOption.fromFlags(wagon, minibus, premium)
    }

    private fun arrivalTimeFromDelay(webOrder: OrderResponse): DateTime {
        // arrivalDelay is scaled by 1000 and added as milliseconds to the current time, so a delay
        // of 90 gives now plus 90000 ms.
        return DateTime.now().plus((webOrder.arrivalDelay * 1000).toLong())
    }

    /**
     * Keeps the input order and maps each point one to one, so an empty route gives an empty list.
     */
    private fun mapRoute(route: List<OrderResponse.WebRoutePoint>): List<Address> {
        val addresses = mutableListOf<Address>()
        for (point in route) {
            val address = Address(point.name, point.number, point.lat, point.lng)
            addresses.add(address)
        }
        return addresses
    }

    /**
     * Null or empty input gives null; otherwise the text must contain a colon, because everything
     * from the last colon on is dropped, turning "HH:mm:ss" into "HH:mm".
     */
    private fun parseDateTime(string: String?): DateTime? {
        return if (string != null && string.isNotEmpty()) {
            // Cut off everything after the minutes (seconds and beyond)
            val format = string.substring(0, string.lastIndexOf(':'))
            formatter.parseDateTime(format)
        } else {
            null
        }
    }

    fun map(webOrder: OrderResponse): Order {
        // The index is shifted by one, so -1 maps to entry 0 of CancelReason; anything lower is
        // logged with the order uid and full response, then clamped to 0.
        var cancelReason = webOrder.cancelReasonIndex + 1
        if (cancelReason < 0) {
            FirebaseCrashlytics.getInstance().log(webOrder.dispatchingOrderUid + "\n" + webOrder.toString())
            cancelReason = 0
        }
        // Null text fields fall back to empty strings and a null passenger count to 0. The
        // creation time drops its last five characters before parseDateTime trims it to the
        // minutes, and the non-null assertion throws if that leaves nothing.
        val orderBuilder = Order.OrderBuilder()
                .setOrderUid(webOrder.dispatchingOrderUid)
                .setPrice(webOrder.price)
                .setDistance(webOrder.distance)
                .setExecutionStatus(webOrder.executionStatus)
                .setWaitingTime(webOrder.waitingTime)
                .setRoute(mapRoute(webOrder.route))
                .setRouteAddressEntranceFrom(webOrder.routeAddressEntranceFrom ?: "")
                .setCarDescription(webOrder.carDescription ?: "")
                .setPromoCode(webOrder.promoCode)
                .setExtraCharges(webOrder.extraChargeCodes)
                .setSearchTimeout(webOrder.searchTimeout)
                .setCarSearchStartTime(arrivalTimeFromDelay(webOrder))
                .setExpectedArrivalTime(parseDateTime(webOrder.expectedArrivalTime))
                .setScheduled(webOrder.isScheduled)
                .setCancelReason(Order.CancelReason.values()[cancelReason])
                .setCreationTime(parseDateTime(webOrder.createDateTime.substring(0, webOrder.createDateTime.length - 5))!!)
                .setCarOption(makeCarOption(webOrder.isPetFriendly, webOrder.isPremium, webOrder.isNonSmoking))
                .setUserFullName(webOrder.userFullName)
                .setUserPhone(webOrder.userPhone)
                .setComment((webOrder.comment ?: "").trim { it <= ' ' })
                .setCorporate(webOrder.isCorporate)
                .setPaymentType(webOrder.paymentType)
                .setDiscount(webOrder.discount)
                .setDriverId(webOrder.driverId)
                .setDriverName(webOrder.driverName ?: "")
                .setUrgent(webOrder.isUrgent)
                .setPassengerCount(webOrder.passengerCount ?: 0)
                .setCustomExtraCharges(webOrder.customExtraChargeCodes)
        return orderBuilder.build()
    }
}
