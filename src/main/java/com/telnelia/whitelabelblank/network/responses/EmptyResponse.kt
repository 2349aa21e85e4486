package com.telnelia.whitelabelblank.network.responses

/**
 * A successful answer that carries nothing (the body is "{}").
 */
class EmptyResponse
