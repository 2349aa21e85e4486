/*
 * Holds shared Joda-Time formatters for day.month with hours:minutes and for bare hours:minutes,
 * plus the default locale's language code in upper case.
 */
package com.telnelia.whitelabelblank.utils

import java.util.Locale
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object DateFormats {

    val dateTimeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("dd.MM HH:mm")

    val timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")

    val languageCode: String
        get() = Locale.getDefault().language.uppercase(Locale.getDefault())
}
