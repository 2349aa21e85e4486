/*
 * Wraps another SessionInfoModel so a city change can be staged: token and city go to a separate
 * preferences file, while names, phone and language pass straight through to the wrapped model.
 * Until staged values are written, reads of token and city fall back to the wrapped model.
 * applyTempChanges then copies the staged pair into the wrapped model, clears its names and
 * empties the staging file.
 */
package com.telnelia.whitelabelblank.model.user.citychange

import android.content.Context
import com.telnelia.whitelabelblank.model.user.SessionInfoModel

class CityChangeSessionInfo(
    private val context: Context,
    private val sessionInfoModel: SessionInfoModel
) :
    SessionInfoModel {

    private fun preferences() =
        context.getSharedPreferences("CityChangePreferences", Context.MODE_PRIVATE)

    override fun getName() =
        sessionInfoModel.name

    override fun setName(name: String?) {
        sessionInfoModel.name = name
    }

    override fun getLanguage() =
        sessionInfoModel.language

    override fun isLoggedIn() =
        token != null && city != null

    override fun getPhone() =
        sessionInfoModel.phone

    override fun setPhone(phoneNumber: String?) {
        sessionInfoModel.phone = phoneNumber
    }

    /**
     * The wrapped token is passed as the default, so it is returned only when TEMP_ACCESS_TOKEN is
     * absent.
     */
    override fun getToken() =
        preferences().getString("TEMP_ACCESS_TOKEN", sessionInfoModel.token)

    override fun setToken(token: String?) {
        preferences().edit()
            .putString("TEMP_ACCESS_TOKEN", token)
            .apply()
    }

    override fun getMiddleName() =
        sessionInfoModel.middleName

    override fun setMiddleName(middleName: String?) {
        sessionInfoModel.middleName = middleName
    }

    override fun getLastName() =
        sessionInfoModel.lastName

    override fun setLastName(lastName: String?) {
        sessionInfoModel.lastName = lastName
    }

    override fun getCity() =
        preferences().getString("TEMP_CITY_CODE", sessionInfoModel.city)

    override fun setCity(city: String?) {
        preferences().edit()
            .putString("TEMP_CITY_CODE", city)
            .apply()
    }

    override fun clear() {
        TODO()
    }

    /**
     * Token and city are read through the getters before the staging file is cleared; clearing
     * first would make the getters return the wrapped values and copy them back onto themselves.
     */
    fun applyTempChanges() {
        sessionInfoModel.clearNames()
        sessionInfoModel.token = token
        sessionInfoModel.city = city

        preferences().edit()
            .clear()
            .commit()
    }

    override fun clearNames() {
        TODO()
    }

}
