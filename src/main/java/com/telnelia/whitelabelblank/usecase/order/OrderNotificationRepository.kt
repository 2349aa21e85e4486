package com.telnelia.whitelabelblank.usecase.order

/**
 * The order notifications use case; the app's graph provides it, and nothing calls it yet.
 */
interface OrderNotificationRepository
