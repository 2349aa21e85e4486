package com.telnelia.whitelabelblank.usecase.order.impl

import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.usecase.order.OrderNotificationRepository

/**
 * OrderNotificationRepository backed by the order server's API.
 */
class OrderNotificationRepositoryImpl(private val api: WebOrdersAPI) : OrderNotificationRepository
