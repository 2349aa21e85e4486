/*
 * Keeps the phone and time of the latest code request in private shared preferences, writing
 * synchronously with commit so a read right after a set sees the new value.
 */
package com.telnelia.whitelabelblank.mvp.code

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
class CodeCache(private val context: Context) {

	private fun prefs(): SharedPreferences = context.getSharedPreferences("code_cash", Context.MODE_PRIVATE)

	/**
	 * The defaults of an empty phone and time 0 both let shouldSendCode allow a request.
	 */
	fun getPhone() = prefs().getString("code_phone", "")
	fun getTime() = prefs().getLong("code_time", 0L)

	fun setPhone(phone: String?) {
		prefs().edit().putString("code_phone", phone).commit()
	}

	fun setTime(time: Long) {
		prefs().edit().putLong("code_time", time).commit()
	}
}
