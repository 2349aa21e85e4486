/*
 * Screen that lists the configured cities, preselects the session's city or the default one, and
 * acts on the done menu item. Choosing the current city just closes the screen; a signed-out
 * user's choice is saved locally with RESULT_OK; a signed-in user's choice goes through
 * AuthApi.login with a loader shown, and on success opens code entry for the stored phone.
 * createBinding must run before setupActivity, because setupActivity reads the lateinit binding
 * for the toolbar and the list.
 */
package com.telnelia.whitelabelblank.mvp.city

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.ActivityChooseCityBinding
import com.telnelia.whitelabelblank.auth.AuthApi
import com.telnelia.whitelabelblank.auth.impl.AuthRepositoryImpl.showErrorDialog
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.screens.BaseActivity
import com.telnelia.whitelabelblank.settings.SettingsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import ua.com.evos.merci723.R

class ChooseCityActivity : BaseActivity() {

  @Inject lateinit var settingsManager: SettingsManager
  @Inject lateinit var sessionInfoModel: SessionInfoModel
  @Inject lateinit var changeCityUseCase: AuthApi
  @Inject lateinit var schedulerProvider: SchedulerProvider

  private lateinit var adapter: CityListAdapter

  private lateinit var binding: ActivityChooseCityBinding

  override fun setupActivity() {
    super.setupActivity()

    (this.application as MainApplication)
        .getCityComponent().inject(this)

    setSupportActionBar(binding.toolbar)
    supportActionBar!!.title = getString(R.string.city)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    setupCityList()
  }

  override fun createBinding(): ActivityChooseCityBinding {
    binding = ActivityChooseCityBinding.inflate(layoutInflater)
    return binding
  }

  private fun setupCityList() {
    this.adapter = CityListAdapter()
    this.adapter.submitCities(settingsManager.getCities())

    binding.cityList.setHasFixedSize(true)
    binding.cityList.layoutManager = LinearLayoutManager(this)
    binding.cityList.adapter = adapter

    // A stored city wins; otherwise the configured default key is selected.
    val selectedCityId = sessionInfoModel.city
    if (selectedCityId != null) {
      adapter.setSelectedCityId(selectedCityId)
    } else {
      val defaultCityId = settingsManager.getDefaultCityKey()
      adapter.setSelectedCityId(defaultCityId)
    }
  }

  private fun showLoader() {
    binding.loader.visibility = View.VISIBLE
    binding.animationLoader.playAnimation()
  }

  private fun hideLoader() {
    binding.loader.visibility = View.GONE
    binding.animationLoader.pauseAnimation()
  }

  private fun selectCity(newCityId: String) {
    // The stored city may be null, and then any pick counts as a change.
    if (newCityId == sessionInfoModel.city) { // user selected current
      finish()
    } else { // user changed city

      if (sessionInfoModel.isLoggedIn) { // change city with remote call to server

        changeCityRemotely(newCityId)

      } else { // just change city in local storage

        // Only the local value changes, and RESULT_OK tells the caller that the city was updated.
        sessionInfoModel.city = newCityId
        setResult(RESULT_OK)
        finish()
      }
    }
  }

  private fun changeCityRemotely(newCityId: String) {
    showLoader()

    // Both callbacks touch views and start activities, so results are observed on the main thread.
    val disposable =
        changeCityUseCase.login(newCityId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  hideLoader()
                  // The new city is not written to the session here; the code-entry screen
                  // receives only the phone number.
                  val intent = Intent(this, EnterCodeOnLoginActivity::class.java)
                  intent.putExtra("EXTRA_PHONE_NUMBER", sessionInfoModel.phone!!)
                  startActivity(intent)
                },
                {
                  hideLoader()
                  // The screen stays open after an error, so another city can be picked.
                  showErrorDialog(it, getSupportFragmentManager())
                })

    addDisposable(disposable)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.choose_done_menu, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem) =
      when (item.itemId) {
        android.R.id.home -> {
          finish()
          true
        }
        R.id.choose_menu_done_item -> {
          // Uses whichever row the adapter has checked, including one picked by tapping.
          selectCity(adapter.getSelectedCityId()!!)
          true
        }
        else -> {
          super.onOptionsItemSelected(item)
        }
      }
}
