/*
 * Launch screen that loads a background, fades in the logo and asks the presenter to check startup
 * only once that animation ends. It implements the presenter's view by showing warning,
 * connection-error and Google-services dialogs, navigating to main or login, and pushing the
 * Firebase token through the profile data source. The presenter is injected in onCreate, attached
 * in onStart and detached in onStop. Each start therefore repeats the background load, the
 * animation and the startup check. Only the connection error dialog is kept in a field, so that
 * onPause can dismiss it.
 */
package com.telnelia.whitelabelblank.mvp.loading

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.ActivityLoadingBinding
import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import com.telnelia.whitelabelblank.dialog.GooglePlayServicesErrorDialog
import com.telnelia.whitelabelblank.dialog.NetworkErrorDialog
import com.telnelia.whitelabelblank.dialog.WorkNotAllowedErrorDialog
import com.telnelia.whitelabelblank.domain.profiledata.ProfileDataSource
import com.telnelia.whitelabelblank.mvp.login.LoginActivity
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import io.reactivex.functions.Consumer
import javax.inject.Inject
import ua.com.evos.merci723.R

class LoadingScreenActivity : AppCompatActivity(), LoadingPresenter.LoadingView {

    @Inject lateinit var presenter: LoadingPresenter

    /**
     * Replaced on each showConnectionErrorDialog call, so only the latest such dialog is dismissed
     * in onPause.
     */
    private var noConnectionDialog: NetworkErrorDialog? = null
    private lateinit var binding: ActivityLoadingBinding

    private fun getProfileDataSource(): ProfileDataSource {
        return (application as MainApplication)
            .getPushServiceComponent()
            .profileDataSource()
    }

    /**
     * The startup check waits for this 500 ms fade to finish, so navigation never happens before
     * the logo has appeared.
     */
    private fun startLogoAnimation() {
        val set = AnimatorSet()
        set.duration = 500
        set.play(
            createFadeAnimator(
                binding.ivBackground,
                binding.ivLogo
            )
        )
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                presenter.checkStartup()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    private fun loadBackground() {
        // The placeholder colour shows until the image is ready; DiskCacheStrategy.ALL caches both
        // the source and the transformed image.
        val requestOptions = RequestOptions().placeholder(R.color.color_login_page_background).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)

        // Try to load splash background first, fallback to regular background
        var backgroundResource = resources.getIdentifier(
            "background_loading_splash", "drawable", packageName
        )
        // getIdentifier returns 0 when no drawable has that name, so 0 here means there is no
        // splash drawable.
        if (backgroundResource == 0) {
            backgroundResource = resources.getIdentifier(
                "background_loading", "drawable", packageName
            )
        }

        Glide.with(this)
            .apply { setDefaultRequestOptions(requestOptions) }
            .load(backgroundResource)
            .into(binding.ivBackground)
    }

    /**
     * Each view fades from alpha 0.1 to 1.0 at the same time; no duration is set here, so the 500
     * ms of the caller's outer set applies.
     */
    private fun createFadeAnimator(vararg views: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        val animatorList = mutableListOf<Animator>()
        for (view in views) {
            animatorList.add(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.1f, 1.0f)
            )
        }
        animatorSet.playTogether(animatorList)
        return animatorSet
    }

    /**
     * Dismissing this dialog hands control back to the presenter, which chooses between login and
     * closing.
     */
    override fun showWarningDialog() {
        WorkNotAllowedErrorDialog().apply {
            dismissListener = object : BaseErrorDialog.DismissListener {
                override fun onDismiss() {
                    presenter.onErrorDialogDismissed()
                }
            }
        }.show(getSupportFragmentManager(), null)
    }

    /**
     * No dismiss listener is set, so closing this dialog leads to no further presenter action.
     */
    override fun showConnectionErrorDialog() {
        NetworkErrorDialog().also {
            noConnectionDialog = it
        }.show(getSupportFragmentManager(), null)
    }

    override fun openMainScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Any dismissal of the Google services dialog closes the activity through the presenter.
     */
    override fun showExitDialog() {
        GooglePlayServicesErrorDialog().apply {
            dismissListener = object : BaseErrorDialog.DismissListener {
                override fun onDismiss() {
                    presenter.onExitConfirmed()
                }
            }
        }.show(getSupportFragmentManager(), null)
    }

    /**
     * The Disposable from subscribe is not kept, so the token update is not cancelled when this
     * screen finishes.
     */
    @SuppressLint("CheckResult")
    override fun updateFirebaseToken(token: String) {
        getProfileDataSource().updateFirebaseToken(token).subscribe(SuccessConsumer, ErrorConsumer)
    }

    override fun close() {
        finish()
    }

    override fun openLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    private object SuccessConsumer : Consumer<Any> {
        override fun accept(t: Any) {}
    }

    /**
     * A failed token update is only logged at debug level and is not reported to the presenter.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d("Exception", "updateFirebaseTokenUseCase.updateFirebaseToken(token)")
        }
    }

    /**
     * Injection runs before super.onCreate, so the presenter field is set before any later
     * lifecycle callback uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as MainApplication)
            .getLoadingScreenComponent()
            .inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onPause() {
        // Dismisses the connection error dialog, if any, each time the screen pauses.
        noConnectionDialog?.dismiss()
        super.onPause()
    }

    /**
     * Attaching happens before the animation starts, so the presenter has a view when
     * onAnimationEnd calls checkStartup.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        loadBackground()
        startLogoAnimation()
    }

    override fun onStop() {
        // Detaching first disposes any pending startup request before the activity stops.
        presenter.detachView()
        super.onStop()
    }
}
