/*
 * Keeps the user's session fields as strings in a private SharedPreferences file, reading each
 * value fresh on every call and writing with commit, which saves synchronously. Login means both a
 * token and a city are stored. Only clear() emits on the changes subject, so observers of
 * observeChanges hear about sign-out but not about the individual setters.
 */
package com.telnelia.whitelabelblank.model.user

import android.content.Context
import com.telnelia.whitelabelblank.utils.LocaleUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ua.com.evos.merci723.R

class PreferencesSessionInfo(
    private val context: Context
) : SessionInfoModel,
    SessionEvents {

    /**
     * Subscribers see only emissions made after they subscribe, and the emitted object carries no
     * data.
     */
    private val changes = PublishSubject.create<Any>()

    /**
     * setName(null) stores the default user name rather than removing the key, so getName then
     * returns that default.
     */
    private fun nameOrDefault(name: String?) =
        name ?: context.getString(R.string.default_user_name)

    private fun preferences() =
        context.getSharedPreferences("Preferences", Context.MODE_PRIVATE)

    override fun getName() =
        preferences().getString("name", null)

    override fun isLoggedIn() =
        token != null && city != null

    override fun getLastName() =
        preferences().getString("lastname", null)

    override fun setLastName(lastName: String?) {
        preferences().edit()
            .putString("lastname", lastName)
            .commit()
    }

    override fun setPhone(phoneNumber: String?) {
        preferences().edit()
            .putString("phone", phoneNumber)
            .commit()
    }

    /**
     * Unlike the other getters, a missing phone reads as an empty string, not null.
     */
    override fun getPhone() =
        preferences().getString("phone", "")

    override fun setName(name: String?) {
        preferences().edit()
            .putString("name", nameOrDefault(name))
            .commit()
    }

    /**
     * The user speaks the device's language.
     */
    override fun getLanguage() = LocaleUtils.supportedLanguageCode

    override fun getToken() =
        preferences().getString("token", null)

    override fun setToken(token: String?) {
        preferences().edit()
            .putString("token", token)
            .commit()
    }

    override fun getMiddleName() =
        preferences().getString("middlename", null)

    override fun setMiddleName(middleName: String?) {
        preferences().edit()
            .putString("middlename", middleName)
            .commit()
    }

    override fun getCity() =
        preferences().getString("city", null)

    override fun setCity(city: String?) {
        preferences().edit()
            .putString("city", city)
            .commit()
    }

    /**
     * City and the middle and last names stay stored, so isLoggedIn turns false through the
     * removed token while the city survives.
     */
    override fun clear() {
        preferences().edit()
            .remove("name")
            .remove("token")
            .remove("phone")
            .commit()

        changes.onNext(Any())
    }

    override fun clearNames() {
        preferences().edit()
            .remove("name")
            .remove("middlename")
            .remove("lastname")
            .commit()
    }

    override fun observeChanges(): Observable<*> {
        return changes
    }

}
