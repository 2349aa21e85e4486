/*
 * Builds and posts a high-priority notification that opens MainActivity with the caller's extras
 * when tapped. Subclasses supply only the channel id and the texts. show or showDelayed stores the
 * extras (and the delay), then publish registers the channel on Android O and later.
 * postNotification then builds the notification and hands it to a main-looper Handler, which posts
 * it after the delay.
 */
package com.telnelia.whitelabelblank.main.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import ua.com.evos.merci723.R

abstract class BaseNotification(private val context: Context) {

    /**
     * Replaced by every show or showDelayed call and copied into the tap intent as extras.
     */
    private var params = Bundle()
    /**
     * Only showDelayed sets this, and show never resets it. A show call on an instance that
     * earlier used showDelayed therefore keeps the old delay.
     */
    private var delaySeconds: Long = 0

    private fun publish() {
        // Notification channels exist only from API 26. Older devices skip registration and post
        // straight to the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
        postNotification()
    }

    private fun postNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(context, MainActivity::class.java)
        intent.putExtras(params)

        // Masking with 0xfffffff keeps the low 28 bits, so the request code lies in 0..268435455
        // and toInt never yields a negative value.
        val id = (System.currentTimeMillis() and 0xfffffff).toInt()
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code and an
        // equal intent take these new extras.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(context, getChannelId())
        builder.setVibrate(longArrayOf(0, 100, 100, 100, 100, 100))
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setSmallIcon(R.mipmap.ic_launcher) // icon
        builder.setContentTitle(getContentTitle()) // title
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(getContentText())
        builder.setStyle(bigText)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        builder.setContentText(getContentText())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.priority = NotificationCompat.PRIORITY_HIGH
        }

        // delaySeconds is converted to milliseconds; for example, 3 becomes 3000. The posted
        // notification id is the intent's hashCode, not the request code computed above.
        Handler(Looper.getMainLooper()).postDelayed(
            NotifyRunnable(notificationManager, intent.hashCode(), builder)
            , delaySeconds * 1000)

    }

    /**
     * Called only behind the API check in publish. Re-creating an existing channel id updates its
     * name and description.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val id = getChannelId()
        val name = getChannelName()
        val description = getChannelDescription()

        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(id, name, importance)
        mChannel.description = description
        mChannel.enableLights(true)
        mChannel.lightColor = Color.RED
        mChannel.enableVibration(true)
        mChannel.vibrationPattern = longArrayOf(0L, 400L)
        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Posts after the delay currently held in delaySeconds, which is 0 unless showDelayed was
     * called earlier.
     */
    open fun show(params: Bundle) {
        this.params = params
        publish()
    }

    open fun showDelayed(params: Bundle, seconds: Long) {
        this.params = params
        this.delaySeconds = seconds
        publish()
    }

    abstract fun getChannelId(): String
    abstract fun getChannelName(): String
    abstract fun getChannelDescription(): String
    abstract fun getContentTitle(): String
    abstract fun getContentText(): String


    /**
     * Holds the manager, id and builder until the Handler runs it. build() is therefore called at
     * post time, not when show is called.
     */
    private class NotifyRunnable(
        private val manager: NotificationManager,
        private val id: Int,
        private val builder: NotificationCompat.Builder
    ) : Runnable {
        override fun run() {
            manager.notify(id, builder.build())
        }
    }
}
