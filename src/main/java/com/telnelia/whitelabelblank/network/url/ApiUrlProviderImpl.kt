package com.telnelia.whitelabelblank.network.url

import android.content.Context

/**
 * Keeps the order server's address in the app's preferences, so it outlives a restart.
 */
class ApiUrlProviderImpl(private val context: Context) : ApiUrlProvider {

	private fun preferences() = context.getSharedPreferences("ApiUrlPreferences", Context.MODE_PRIVATE)

	override fun getUrl(): String? = preferences().getString("api_url", null)

	override fun setApiUrl(url: String?) {
		// apply writes to disk in the background, but a getUrl right after already returns the new
		// value; a null url removes the key.
		preferences().edit().putString("api_url", url).apply()
	}
}
