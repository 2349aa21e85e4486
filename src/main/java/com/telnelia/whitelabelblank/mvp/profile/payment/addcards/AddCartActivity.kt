/*
 * Hosts the card-entry fragment and turns its callbacks into this activity's result. Approval sets
 * RESULT_OK and failure sets -2; both log an analytics event and finish. The Done menu item hides
 * the keyboard, shows progress and asks the fragment to submit, and hideProgress brings the item
 * back. Payment parameters arrive as a JSON string in the "BindDataJson" extra and are parsed into
 * the fragment's bindData before any submit.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.addcards

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.util.Consumer
import com.telnelia.whitelabelblank.binding.ActivityAddCartBinding
import com.telnelia.whitelabelblank.screens.BaseActivity
import com.telnelia.whitelabelblank.utils.AnalyticsLogger
import com.telnelia.whitelabelblank.network.responses.CardPaymentResponse
import com.google.gson.Gson
import ua.com.evos.merci723.R

class AddCartActivity : BaseActivity() {

	private lateinit var binding: ActivityAddCartBinding
	private lateinit var fondyCardInput: FondyAddCardFragment
	private var menuDone: MenuItem? = null

	override fun createBinding(): ActivityAddCartBinding {
		binding = ActivityAddCartBinding.inflate(layoutInflater)
		return binding
	}

	override fun initViews() {
		super.initViews()
		setSupportActionBar(findViewById(R.id.tbMain))
		supportActionBar!!.title = getString(R.string.card_adding)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)

		// The fragment is declared in the layout, so it is looked up by id. The cast throws if
		// that id holds another fragment type.
		fondyCardInput = supportFragmentManager.findFragmentById(R.id.frgFondyAddCard) as FondyAddCardFragment
		fondyCardInput.doneListener = Runnable {
			hideProgress()
			setResult(RESULT_OK)
			AnalyticsLogger.logEvent(this@AddCartActivity, AnalyticsLogger.AnalyticsEvent.AddCard, "result", "success")
			finish()
		}
		fondyCardInput.failListener = Runnable {
			hideProgress()
			// Clearing doneListener means a later approval callback from the fragment runs
			// nothing, so the result stays -2.
			fondyCardInput.doneListener = null
			setResult(-2)
			AnalyticsLogger.logEvent(this@AddCartActivity, AnalyticsLogger.AnalyticsEvent.AddCard, "result", "fail")
			finish()
		}
		// The action bar is hidden while the 3-D Secure page is shown
		fondyCardInput.loadingListener = Consumer { loading: Boolean ->
			if (loading) {
				supportActionBar?.hide()
			}
			else supportActionBar?.show()
		}

		val arg = intent.extras?.getString("BindDataJson")

		// With no extra, finish is requested but initViews still returns normally. bindData stays
		// null, so a submit does nothing.
		if (arg.isNullOrEmpty()) {
			finish()
		}
		else {
			fondyCardInput.bindData = Gson().fromJson(arg, CardPaymentResponse::class.java)
		}
	}

	private fun hideKeyboard() {
		val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		val view = currentFocus
		if (view != null) {
			imm.hideSoftInputFromWindow(view.windowToken, 0)
		}
	}

	fun hideProgress() {
		// menuDone is null until onCreateOptionsMenu runs, so before then only the progress bar
		// changes.
		menuDone?.isVisible = true
		fondyCardInput.pbAddCard.visibility = View.GONE
	}

	fun showProgress() {
		menuDone?.isVisible = false
		fondyCardInput.pbAddCard.visibility = View.VISIBLE
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.choose_done_menu, menu)
		menuDone = menu.findItem(R.id.choose_menu_done_item)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId) {
		// Progress is shown before submitting. It is cleared by the fragment's listeners or by
		// hideProgress on invalid input.
		R.id.choose_menu_done_item -> {
			hideKeyboard()
			showProgress()
			fondyCardInput.submitPayment()
			true
		}
		android.R.id.home -> {
			finish()
			true
		}
		else -> super.onOptionsItemSelected(item)
	}
}
