/*
 * Holds one order as a record whose properties are all val except paymentType. Helper checks turn
 * optional or empty fields into booleans, and derived getters give the route shape and the payment
 * method. The constructor is internal, so code elsewhere builds orders through OrderBuilder:
 * chained setters fill its fields, and build() passes them by name into a new Order. Builder
 * fields declared lateinit have no default and must each be set before build(). The rest fall back
 * to defaults such as cash payment and isUrgent = true. The nested enums give the execution state
 * that OrderRepositoryImpl sorts orders by, and the cancellation reason.
 */
package com.telnelia.whitelabelblank.model.order

import androidx.annotation.Keep
import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.utils.ExtraChargeTypeList
import org.joda.time.DateTime

/**
 * Заказ
 **/
class Order internal constructor(val orderUID: String,
                                 val userFullName: String,
                                 val userPhone: String,
                                 val pickupNote: String?,
                                 val creationTime: DateTime,
                                 val expectedArrivalTime: DateTime?,
                                 val isScheduled: Boolean,
                                 val searchTimeout:  Long,
                                 val carSearchStartTime: DateTime,
                                 val route: List<Address>,
                                 val carOptions: CarOption,
                                 val routeAddressEntranceFrom: String,
                                 val withoutWaiting: Boolean,
                                 val price: Double,
                                 val distance: Double,
                                 val roundTrip: Boolean,
                                 val executionStatus: ExecutionStatus,
                                 val cancelReason: CancelReason,
                                 val airportTrip: Boolean,
                                 val carDescription: String,
                                 val promoCode: String?,
                                 val discount: Float?,
                                 val driverId: Int?,
                                 val driverName: String?,
                                 val extraCharges: ExtraChargeTypeList,
                                 val customExtraCharges: ArrayList<Int>,
                                 val passengerCount: Int,
                                 val comment: String,
                                 val waitingTime: Int,
                                 val isCorporate: Boolean,
                                 var paymentType: Int,
                                 val isUrgent: Boolean,
                                 val passengers: Int)
{

    // Returns false for null, empty or whitespace-only codes; for example, a promo code of three
    // spaces yields false.
    fun hasPromoCode(): Boolean {
        return !(promoCode == null || promoCode.isBlank())
    }

    // Delegates to ExtraChargeTypeList, which only OrderBuilder.setExtraCharges replaces.
    fun hasExtraCharges(): Boolean {
        return !extraCharges.isEmpty()
    }

    // Null, zero and negative ids all count as no driver; for example, driverId = 0 gives false.
    fun hasDriverId(): Boolean {
        return (driverId!=null) && driverId > 0
    }

    // Uses the same blank rule as hasPromoCode: null or whitespace-only names give false.
    fun hasDriverName(): Boolean {
        return !(driverName == null || driverName.isBlank())
    }

    // Only the exact empty string counts as missing, so a comment of spaces returns true, unlike
    // hasPromoCode. comment is non-null, so no null check is needed.
    fun hasComment(): Boolean {
        return "" != comment
    }

    // Returns true only for a non-null discount above zero; null, 0f and negative values all give
    // false.
    fun hasDiscount(): Boolean {
        return discount?.run { (discount > 0) } ?: false
    }

    // customExtraCharges is the builder's ArrayList itself, so this reflects any later change made
    // to that list.
    fun hasCustomExtraCharges(): Boolean {
        return !customExtraCharges.isEmpty()
    }

    /** A taximeter ("via city") order: it has only the pickup point and no destination. */
    val isFixedPrice: Boolean
        get() = route.size == 1

    // Computed on each read, because paymentType is mutable. Card takes priority: a paymentType
    // equal to CARD's ordinal yields card even when isCorporate is true. Any other value,
    // including an unknown integer, falls to corporate if isCorporate is set, or to cash
    // otherwise. Because the check compares enum ordinals, reordering OrderRequest.PaymentType
    // changes which stored integer means card.
    val paymentMethod: PayTypeData
        get() = if(paymentType == OrderRequest.PaymentType.CARD.ordinal)
            PayTypeData.card("-", "-")
        else
            if(isCorporate)
                PayTypeData.corporate()
            else
                PayTypeData.cash()

    // @Keep stops the code shrinker from removing or renaming these constants. OrderRepositoryImpl
    // treats the first four as active, Executed as history, and Canceled as neither; Canceled also
    // ends per-order observation there.
    @Keep
    enum class ExecutionStatus {
        WaitingCarSearch,
        SearchesForCar,// машина поставлена в очередь
        CarFound,
        Running,
        Canceled,
        Executed
    }

    // Every order carries a value, active ones included, because the builder field is lateinit and
    // must be set before build(). @Keep protects these constants as it does for ExecutionStatus.
    @Keep
    enum class CancelReason {
        IN_PROGRESS,
        DONE, //отмена по причине выполнения заказа
        CANCELLED_BY_CLIENT, //отмена клиентом
        CANCELLED_BY_DRIVER, //отмена водителем
        CANCELLED_BECAUSE_OF_DISPATCHER, //отмена диспетчером
        NO_CAR,//причина отмены заказа в результате которой машина больше не ищется
        MISCALCULATION,
        CANCELLED_BY_CLIENT_BAD_RATE, //отмена клиентом, бид рейт
        CANCELLED_BY_CLIENT_BAD_TIME, //отмена клиентом, потому что подачи вовремя ожидать небыло возможности
        SENT_TO_EXCHANGER_1,
        SENT_TO_EXCHANGER_2
    }

    // Each setter returns this for chaining. The builder can be reused: calling build() twice
    // gives two Orders that share the same route list, customExtraCharges list and extraCharges
    // object.
    class OrderBuilder {
        /**
         * Every lateinit field here must be set before build(). Reading an unset one there throws
         * UninitializedPropertyAccessException, which names the property.
         */
        private lateinit var orderUID: String
        private lateinit var userFullName: String
        private lateinit var userPhone: String
        private var pickupNote: String? = null
        private lateinit var creationTime: DateTime
        private var expectedArrivalTime: DateTime? = null
        private var isScheduled = false
        private var searchTimeout: Long = 0
        private lateinit var carSearchStartTime: DateTime
        private lateinit var route: List<Address>
        private lateinit var carOption: CarOption
        private lateinit var routeAddressEntranceFrom: String
        private var withoutWaiting: Boolean = false
        private var price = 0.0
        private var distance = 0.0
        private var roundTrip: Boolean = false
        private lateinit var executionStatus: ExecutionStatus
        private lateinit var cancelReason: CancelReason
        private var airportTrip: Boolean = false
        private lateinit var carDescription: String
        private var promoCode: String? = null
        private var discount: Float? = null
        private var driverId: Int? = null
        private var driverName: String? = null
        private var extraCharges: ExtraChargeTypeList = ExtraChargeTypeList()
        /**
         * setCustomExtraCharges replaces this list rather than adding to it.
         */
        private var customExtraCharges = ArrayList<Int>()
        private var passengerCount = 0
        private lateinit var comment: String
        private var waitingTime = 0
        private var isCorporate = false
        /**
         * Defaults to cash by storing the enum ordinal, the same integer form that
         * Order.paymentMethod compares against.
         */
        private var paymentType = OrderRequest.PaymentType.CASH.ordinal;
        /**
         * The order is urgent unless setUrgent(false) is called, while the other boolean flags
         * default to false.
         */
        private var isUrgent: Boolean = true
        private var passengers: Int = 0

        fun setRouteAddressEntranceFrom(routeAddressEntranceFrom: String): OrderBuilder {
            this.routeAddressEntranceFrom = routeAddressEntranceFrom
            return this
        }

        fun setRoundTrip(roundTrip: Boolean): OrderBuilder {
            this.roundTrip = roundTrip
            return this
        }

        fun setUserFullName(userFullName: String): OrderBuilder {
            this.userFullName = userFullName
            return this
        }

        fun setUserPhone(userPhone: String): OrderBuilder {
            this.userPhone = userPhone
            return this
        }

        /**
         * Named arguments tie each field to its parameter, so this order need not match the
         * constructor's; note that carOption feeds carOptions.
         */
        fun build(): Order {
            return Order(
                    orderUID = orderUID,
                    userFullName = userFullName,
                    userPhone = userPhone,
                    pickupNote = pickupNote,
                    creationTime = creationTime,
                    expectedArrivalTime = expectedArrivalTime,
                    isScheduled = isScheduled,
                    searchTimeout = searchTimeout,
                    carSearchStartTime = carSearchStartTime,
                    withoutWaiting = withoutWaiting,
                    route = route,
                    carOptions = carOption,
                    routeAddressEntranceFrom = routeAddressEntranceFrom,
                    price = price,
                    distance = distance,
                    roundTrip = roundTrip,
                    executionStatus = executionStatus,
                    cancelReason = cancelReason,
                    airportTrip = airportTrip,
                    carDescription = carDescription,
                    promoCode = promoCode,
                    discount = discount,
                    driverId = driverId,
                    driverName = driverName,
                    extraCharges = extraCharges,
                    customExtraCharges = customExtraCharges,
                    passengerCount = passengerCount,
                    comment = comment,
                    waitingTime = waitingTime,
                    isCorporate = isCorporate,
                    paymentType = paymentType,
                    isUrgent = isUrgent,
                    passengers = passengers
            )
        }

        /**
         * The route is stored as given; a list with a single address makes the built order report
         * isFixedPrice.
         */
        fun setRoute(route: List<Address>): OrderBuilder {
            this.route = route
            return this
        }

        fun setDistance(distance: Double): OrderBuilder {
            this.distance = distance
            return this
        }

        /**
         * Null is accepted, and the builder's default is also null.
         */
        fun setExpectedArrivalTime(expectedArrivalTime: DateTime?): OrderBuilder {
            this.expectedArrivalTime = expectedArrivalTime
            return this
        }

        fun setCancelReason(cancelReason: CancelReason): OrderBuilder {
            this.cancelReason = cancelReason
            return this
        }

        fun setCarDescription(carDescription: String): OrderBuilder {
            this.carDescription = carDescription
            return this
        }

        fun setCarOption(carOption: CarOption): OrderBuilder {
            this.carOption = carOption
            return this
        }

        fun setCarSearchStartTime(carSearchStartTime: DateTime): OrderBuilder {
            this.carSearchStartTime = carSearchStartTime
            return this
        }

        fun setSearchTimeout(searchTimeout: Long): OrderBuilder {
            this.searchTimeout = searchTimeout
            return this
        }

        fun setUrgent(isUrgent: Boolean): OrderBuilder {
            this.isUrgent = isUrgent
            return this
        }

        /**
         * Sets both passengerCount and passengers.
         */
        fun setPassengerCount(passengers: Int): OrderBuilder {
            this.passengerCount = passengers
            this.passengers = passengers
            return this
        }

        fun setComment(comment: String): OrderBuilder {
            this.comment = comment
            return this
        }

        fun setPrice(price: Double): OrderBuilder {
            this.price = price
            return this
        }

        fun setCreationTime(creationTime: DateTime): OrderBuilder {
            this.creationTime = creationTime
            return this
        }

        fun setDiscount(discount: Float?): OrderBuilder {
            this.discount = discount
            return this
        }

        /**
         * Keeps the caller's ArrayList itself, not a copy, so later edits to it show in any Order
         * already built.
         */
        fun setCustomExtraCharges(list: ArrayList<Int>): OrderBuilder {
            this.customExtraCharges = list
            return this
        }

        fun setWaitingTime(waitingTime: Int): OrderBuilder {
            this.waitingTime = waitingTime
            return this
        }

        fun setPromoCode(promoCode: String?): OrderBuilder {
            this.promoCode = promoCode
            return this
        }

        fun setExecutionStatus(executionStatus: ExecutionStatus): OrderBuilder {
            this.executionStatus = executionStatus
            return this
        }

        /**
         * Each call creates a new ExtraChargeTypeList and fills it through fillFromNames,
         * replacing any earlier charges instead of adding to them.
         */
        fun setExtraCharges(extraChargeCodes: List<String>) : OrderBuilder {
            val charges = ExtraChargeTypeList()
            charges.fillFromNames(extraChargeCodes)
            this.extraCharges = charges
            return this
        }

        fun setOrderUid(orderUID: String): OrderBuilder {
            this.orderUID = orderUID;
            return  this
        }

        fun setCorporate(isCorporate: Boolean): OrderBuilder {
            this.isCorporate = isCorporate
            return this
        }

        fun setPaymentType(paymentType: Int): OrderBuilder {
            this.paymentType = paymentType
            return this
        }

        /**
         * Null and non-positive ids are accepted; hasDriverId later reports them as no driver.
         */
        fun setDriverId(driverId: Int?): OrderBuilder {
            this.driverId = driverId
            return this
        }

        fun setDriverName(driverName: String?): OrderBuilder {
            this.driverName = driverName
            return this
        }

        /**
         * isScheduled defaults to false and is set independently of expectedArrivalTime.
         */
        fun setScheduled(scheduled: Boolean): OrderBuilder {
            this.isScheduled = scheduled
            return this
        }
    }
}
