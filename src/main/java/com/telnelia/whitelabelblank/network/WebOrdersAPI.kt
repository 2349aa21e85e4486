/*
 * Retrofit interface of the order server, grouped into account, cards, addresses and orders. Most
 * calls return Single. deleteOrder returns Completable. The calls that return Response<Void>
 * report their outcome only through the HTTP status, with no body to parse. Calls that answer with
 * EmptyResponse only confirm success.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.model.AddPriceChangeRequest
import com.telnelia.whitelabelblank.model.CancelOrderResponse
import com.telnelia.whitelabelblank.model.NearbyPlacesResponse
import com.telnelia.whitelabelblank.model.RateOrderRequest
import com.telnelia.whitelabelblank.model.order.CostEstimate
import com.telnelia.whitelabelblank.model.order.DriverCars
import com.telnelia.whitelabelblank.model.order.OrderRequest
import com.telnelia.whitelabelblank.model.user.UserProfileUpdate
import com.telnelia.whitelabelblank.network.requests.ChangePhoneRequest
import com.telnelia.whitelabelblank.network.requests.SmsCodeRequest
import com.telnelia.whitelabelblank.network.requests.SmsLoginRequest
import com.telnelia.whitelabelblank.network.responses.AccountBalance
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.network.responses.CarPositionResponse
import com.telnelia.whitelabelblank.network.responses.CardPaymentResponse
import com.telnelia.whitelabelblank.network.responses.CardResponse
import com.telnelia.whitelabelblank.network.responses.EmptyResponse
import com.telnelia.whitelabelblank.network.responses.MakeOrderResponse
import com.telnelia.whitelabelblank.network.responses.OrderResponse
import com.telnelia.whitelabelblank.network.responses.RecentAddressResponse
import com.telnelia.whitelabelblank.network.responses.SessionResponse
import com.telnelia.whitelabelblank.network.responses.SettingsResponse
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The taxi service's order server: account, addresses, orders, cards and settings.
 */
interface WebOrdersAPI {

	// Account

	@POST("api/account/sms-code")
	fun getSmsCodeToLogin(@Body request: SmsCodeRequest): Single<EmptyResponse>

	/**
	 * Takes the code texted after getSmsCodeToLogin and returns the new session token.
	 */
	@POST("api/account/login")
	fun loginUsingSmsCode(@Body request: SmsLoginRequest): Single<SessionResponse>

	/**
	 * A separate endpoint from the login code, although it takes the same SmsCodeRequest body.
	 */
	@POST("api/account/phone/sms-code")
	fun getSmsCodeToProfile(@Body request: SmsCodeRequest): Single<EmptyResponse>

	/**
	 * Like login, this returns a new session, so the caller must replace the old token.
	 */
	@PUT("api/account/phone")
	fun changePhone(@Body request: ChangePhoneRequest): Single<SessionResponse>

	/**
	 * Profile data, which ApiStore also copies into the session's names and phone and into the
	 * bonus balance.
	 */
	@GET("api/account/profile")
	fun getUserProfile(): Single<UserProfileResponse>

	@PUT("api/account/profile")
	fun updateUserProfile(@Body update: UserProfileUpdate): Single<EmptyResponse>

	@GET("api/account/balance")
	fun getAccountBalance(): Single<AccountBalance>

	/**
	 * The push token goes in the query string, not in a body.
	 */
	@PUT("api/account/push-token")
	fun updateFirebaseToken(@Query("token") token: String): Single<EmptyResponse>

	@GET("api/settings")
	fun getSettings(): Single<SettingsResponse>

	// Cards

	@GET("api/cards")
	fun getCards(): Single<List<CardResponse>>

	@GET("api/cards/bind-data")
	fun getCardBindData(): Single<CardPaymentResponse>

	/**
	 * With Response<Void>, a non-2xx answer still arrives as a Response rather than an error, so
	 * the caller checks isSuccessful.
	 */
	@DELETE("api/cards/{guid}")
	fun deleteCard(@Path("guid") cardGuid: String): Single<Response<Void>>

	// Addresses

	@GET("api/geodata/search")
	fun getObjectsByName(@Query("q") name: String,
						 @Query("offset") offset: Int,
						 @Query("limit") limit: Int,
						 @Query("transliteration") transliteration: Boolean,
						 @Query("qwerty_switcher") qwertySwitcher: Boolean): Single<NearbyPlacesResponse>

	/**
	 * Coordinates and radius are strings that the caller formats, unlike getNearbyDrivers, which
	 * takes numbers.
	 */
	@GET("api/geodata/nearest")
	fun getObjectsByLatLng(@Query("lat") lat: String,
						   @Query("lng") lng: String,
						   @Query("radius") radius: String): Single<NearbyPlacesResponse>

	@GET("api/addresses/recent")
	fun getRecentAddresses(): Single<List<RecentAddressResponse>>

	@GET("api/addresses")
	fun getFavoriteAddresses(): Single<List<AddressItem>>

	@POST("api/addresses")
	fun saveFavoriteAddress(@Body address: AddressItem): Single<Response<Void>>

	/**
	 * The uid in the path picks the saved address. The body replaces its fields.
	 */
	@PUT("api/addresses/{uid}")
	fun updateFavoriteAddress(@Path("uid") uid: String, @Body address: AddressItem): Single<Response<Void>>

	@DELETE("api/addresses/{uid}")
	fun deleteFavoriteAddress(@Path("uid") uid: String): Single<Response<Void>>

	@GET("api/drivers/nearby")
	fun getNearbyDrivers(@Query("lat") lat: Double,
						 @Query("lng") lng: Double,
						 @Query("radius") radius: Int,
						 @Query("limit") limit: Int): Single<List<DriverCars.CarPosition>>

	// Orders

	@POST("api/orders/cost")
	fun cost(@Body order: OrderRequest): Single<CostEstimate>

	/**
	 * The returned dispatching_order_uid is the id that the order calls below take in their path.
	 */
	@POST("api/orders")
	fun makeOrder(@Body order: OrderRequest): Single<MakeOrderResponse>

	@GET("api/orders/{id}")
	fun getOrderInfo(@Path("id") orderId: String): Single<OrderResponse>

	/**
	 * offset and limit page the history. The statuses are sent as one string that the caller
	 * builds.
	 */
	@GET("api/orders")
	fun getOrderHistory(@Query("limit") limit: Int,
						@Query("offset") offset: Int,
						@Query("statuses") statuses: String): Single<List<OrderResponse>>

	/**
	 * Cancelling is a POST that returns a CancelOrderResponse, while deleteOrder removes the order
	 * and returns no body.
	 */
	@POST("api/orders/{id}/cancel")
	fun cancelOrder(@Path("id") orderId: String): Single<CancelOrderResponse>

	@DELETE("api/orders/{id}")
	fun deleteOrder(@Path("id") orderUid: String): Completable

	@PUT("api/orders/{id}/add-cost")
	fun changeAddPrice(@Path("id") orderId: String, @Body request: AddPriceChangeRequest): Single<EmptyResponse>

	/**
	 * Returns the car's coordinates, bearing and status for the given order.
	 */
	@GET("api/orders/{id}/car-position")
	fun getCarPosition(@Path("id") orderId: String): Single<CarPositionResponse>

	/**
	 * Single<Any> accepts whatever body comes back, without a model type.
	 */
	@POST("api/orders/{id}/rating")
	fun rateOrder(@Path("id") orderId: String, @Body request: RateOrderRequest): Single<Any>
}
