/*
 * Reports the system language as an upper-case code, falling back to EN when it is not one of the
 * supported codes.
 */
package com.telnelia.whitelabelblank.utils

import android.content.res.Resources
import android.os.Build
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object LocaleUtils {

    private val systemLocale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later, the first locale in the system list is used.
            ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        } else {
            Resources.getSystem().configuration.locale
        }

    private val systemLanguageCode: String
        get() = systemLocale.language.uppercase(systemLocale)

    private val SUPPORTED_LANGUAGES = setOf("UK", "UA", "RU", "EN")


    val supportedLanguageCode: String
        get() {
            val systemCode = systemLanguageCode
            // For example, a system language of uk gives UK, while de gives EN.
            return SUPPORTED_LANGUAGES.firstOrNull { systemCode.equals(it, true) } ?: "EN"
        }
}
