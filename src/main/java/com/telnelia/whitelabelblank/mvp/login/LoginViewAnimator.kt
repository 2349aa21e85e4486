/*
 * Supplies the login screen's entry visuals. loadBackground loads a drawable, found by name at
 * runtime, into the background view through Glide. playIntroAnimation starts one AnimatorSet that
 * moves the logo upward while fading in the city button, phone field and login button, all over
 * 500 ms.
 */
package com.telnelia.whitelabelblank.mvp.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telnelia.whitelabelblank.binding.ActivityLoginBinding
import ua.com.evos.merci723.R

object LoginViewAnimator {

    fun playIntroAnimation(activity: LoginActivity, binding: ActivityLoginBinding) {
        val logoAnimator = createLogoAnimator(activity, binding.ivLogo)
        val controlsAnimator = createFadeInAnimator(binding.btnChooseCity, binding.changePhoneText, binding.btnLogin)
        val animator = AnimatorSet().apply {
            // AnimatorSet.setDuration applies to every child animation, so the nested logo and
            // fade sets both run for 500 ms.
            duration = 500
            playTogether(logoAnimator, controlsAnimator)
        }
        animator.start()
    }

    fun loadBackground(activity: LoginActivity, binding: ActivityLoginBinding) {
        val options = RequestOptions().placeholder(R.color.color_login_page_background).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
        // getIdentifier returns 0 when there is no drawable named "background_loading" in this
        // package.
        val backgroundId = activity.resources.getIdentifier("background_loading", "drawable", activity.packageName)
        val requestManager = Glide.with(activity)
        // These defaults apply the placeholder colour, centerCrop and full disk caching to loads
        // made through this request manager.
        requestManager.setDefaultRequestOptions(options)
        requestManager.load(backgroundId)
                .into(binding.ivBackground)
    }

    private fun createLogoAnimator(activity: LoginActivity, logo: View): AnimatorSet {
        val resources = activity.resources
        val displayMetrics = resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        // Raw pixels, not density-scaled: a 1920 px tall screen moves the logo up 200 px, and an
        // 800 px screen moves it up 100 px.
        val shiftY = if (screenHeight >= 1280) -200f else -100f
        val logoAnimator = ObjectAnimator.ofFloat(logo, View.TRANSLATION_Y, 0f, shiftY)
        return AnimatorSet().apply {
            play(logoAnimator)
        }
    }

    private fun createFadeInAnimator(firstView: View, secondView: View, thirdView: View): AnimatorSet {
        // Each fade starts at 0.1 instead of 0, so the controls are faintly visible from the first
        // frame.
        val cityAlphaAnimator = ObjectAnimator.ofFloat(firstView, View.ALPHA, 0.1f, 1f)
        val phoneAlphaAnimator = ObjectAnimator.ofFloat(secondView, View.ALPHA, 0.1f, 1f)
        val buttonAlphaAnimator = ObjectAnimator.ofFloat(thirdView, View.ALPHA, 0.1f, 1f)
        return AnimatorSet().apply {
            playTogether(cityAlphaAnimator, phoneAlphaAnimator, buttonAlphaAnimator)
        }
    }
}
