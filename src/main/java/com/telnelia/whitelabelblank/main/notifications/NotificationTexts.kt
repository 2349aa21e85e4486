/*
 * Mutable title and message pair, both starting empty, that DebtRepaymentNotification fills in.
 */
package com.telnelia.whitelabelblank.main.notifications

internal class NotificationTexts {
    var title = ""
    var message = ""
}
