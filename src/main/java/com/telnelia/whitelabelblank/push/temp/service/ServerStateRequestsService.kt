package com.telnelia.whitelabelblank.push.temp.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.telnelia.whitelabelblank.MainApplication
import javax.inject.Inject

class ServerStateRequestsService : Service(), ServerStatePresenter.ServerStateView {

    @Inject
    lateinit var presenter: ServerStatePresenter


    override fun scheduleRetry(delayMillis: Int) {
        // Each retry creates a Handler on the calling thread's looper, so this must run on a
        // thread with a looper, such as the main thread.
        Handler().postDelayed(object: Runnable {override fun run() = presenter.reload()} ,delayMillis.toLong())
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start command to the running service leaves its polling loop alone instead of
        // beginning another one.
        if (::presenter.isInitialized) return START_STICKY

        val app = application as MainApplication
        // The presenter must be injected before attachView uses it.
        app.getPushServiceComponent().inject(this)

        presenter.attachView(this)
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // the polling loop.
        return START_STICKY
    }

}
