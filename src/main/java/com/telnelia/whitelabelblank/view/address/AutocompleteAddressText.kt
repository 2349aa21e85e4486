/*
 * Provides an address input field whose dropdown merges favorite and recent addresses, filtered
 * locally, with suggestions the server returns for the typed text. Typing reaches the text
 * watcher, which calls onInputChanged; that updates searchText and inputText through setSearchText
 * and then either requests server results or refilters, and refreshSuggestions merges both lists
 * into the adapter. Text set by the code raises ignoreNextTextChange so the watcher skips exactly
 * one callback. Network work lives in disposables, which are cleared on detach together with the
 * binding, so anything that goes through requireBinding must run only while the view is attached.
 * Listeners are told when loading starts, finishes or is cancelled, and when an address is
 * selected or cleared.
 */
package com.telnelia.whitelabelblank.view.address

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat.getDrawable
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.ViewAddressInputBinding
import com.telnelia.whitelabelblank.dialog.text.OrderDetailsText as AddressNameDivider
import com.telnelia.whitelabelblank.domain.address.AddressSuggestions
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber
import ua.com.evos.merci723.R
import java.util.Locale
import javax.inject.Inject

/**
 * The dependency injection in init runs before the layout is inflated, so autocompleteUseCase is
 * set before any input or attach callback can use it.
 */
class AutocompleteAddressText(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * These three belong to the outer view but are reassigned in getView for each row that is
     * bound, so they always point at the last row drawn; updateIcon depends on iconView having
     * just been set.
     */
    private lateinit var itemTextView: TextView
    private lateinit var itemAddTextView: TextView
    private lateinit var iconView: ImageView

    private var dataChangeListener: OnDataChangeListener? = null
    private var dataLoadingListener: OnDataLoadingListener? = null

    @Inject
    lateinit var autocompleteUseCase: AddressSuggestions

    /**
     * Set just before a setText made by the code, so the next afterTextChanged clears it and
     * returns without calling onInputChanged; resetInput does not set it, so clearing the text
     * does reach onInputChanged with an empty string.
     */
    private var ignoreNextTextChange = false
    /**
     * While non-null, updateSelectedItem keeps this same object and only overwrites its address.
     */
    private var selectedAddressItem: AddressItem? = null
    private var textWatcher: TextWatcher? = null
    private var adapter = AddressAdapter(ArrayList())
    private var disposables = CompositeDisposable()
    /**
     * searchText can stay pinned to the selected address name while inputText follows what was
     * typed; searchText goes to getSuggestionsByText and to the minimum-length check in
     * refreshSuggestions.
     */
    private var searchText = ""
    private var inputText = ""
    /**
     * cachedSuggestions holds favorites and recents and is filtered by inputText on each refresh;
     * serverSuggestions is replaced as a whole by each server response.
     */
    private val cachedSuggestions = mutableListOf<AddressItemHolder>()
    private val serverSuggestions = mutableListOf<AddressItemHolder>()

    private var binding: ViewAddressInputBinding? = null
    /**
     * Throws NullPointerException between onDetachedFromWindow and the next attach.
     */
    private val requireBinding: ViewAddressInputBinding
        get() = binding!!

    init {
        (context.applicationContext as MainApplication).getViewComponent().inject(this)
        // Passing this with attachToParent set to true makes the inflated root child 0, which
        // onAttachedToWindow binds again after a detach.
        binding = ViewAddressInputBinding.inflate(LayoutInflater.from(context), this, true)
        setupInputView()
        setupClickListeners()
    }

    private fun notifyLoadingStarted() {
        dataLoadingListener?.onLoadingStarted()
    }

    private fun notifyLoadingCancelled() {
        dataLoadingListener?.onLoadingCancelled()
    }

    private fun notifyItemSelected(item: AddressItem) {
        dataChangeListener?.onItemSelected(item)
    }

    private fun notifyDataCleared() {
        dataChangeListener?.onDataCleared()
    }

    /**
     * Focus is cleared before resetInput, so the dropdown stays closed here; startNewInput keeps
     * focus, reopens the dropdown and shows the keyboard for fresh typing.
     */
    private fun resetAll() {
        clearSelection()
        notifyDataCleared()
        resetSearch()
        clearInputFocus()
        resetInput()
        hideKeyboard()
    }

    private fun startNewInput() {
        clearSelection()
        notifyDataCleared()
        resetSearch()
        resetInput()
        showKeyboard()
    }

    /**
     * onInputChanged computes the search state for the address text first; setRoutePoint then
     * writes the same text with the skip flag raised, so the watcher does not run that work a
     * second time.
     */
    private fun applyAddressItem(item: AddressItem?) {
        updateSelectedItem(item)
        onInputChanged(item?.address?.toString() ?: "")
        setRoutePoint(item?.address)
        hideKeyboard()
        clearInputFocus()
    }

    /**
     * Passing null while an item is selected keeps the object but sets its address to null.
     */
    private fun updateSelectedItem(item: AddressItem?) {
        if (selectedAddressItem != null) {
            selectedAddressItem!!.address = item?.address
        } else {
            selectedAddressItem = item
        }
    }

    /**
     * Example with getMinFilterLength returning 3: searchText "Main", nothing selected, no
     * matches, so the dropdown closes and listeners get onLoadingCancelled; with searchText "Ma"
     * the dropdown only closes.
     */
    private fun refreshSuggestions() {
        val filtered = autocompleteUseCase.filterPoints(cachedSuggestions, inputText)
        val all = ArrayList<AddressItemHolder>()
        all.addAll(filtered)
        all.addAll(serverSuggestions)
        when {
            all.size == 0
                    && (searchText.length >= autocompleteUseCase.getMinFilterLength() && selectedAddressItem?.address == null) -> {
                dismissSuggestions()
                notifyLoadingCancelled()
            }
            all.size > 0 -> setSuggestions(all)
            else -> dismissSuggestions()
        }
    }

    private fun setupClickListeners() {
        requireBinding.ibClear.setOnClickListener {
            startNewInput()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInputView() {
        requireBinding.tvInput.setAdapter(adapter)
        // Any touch opens the dropdown if it is closed; returning false lets the field still
        // handle the touch for focus and cursor placement.
        requireBinding.tvInput.setOnTouchListener { _, _ ->
            if (!requireBinding.tvInput.isPopupShowing) {
                requireBinding.tvInput.showDropDown()
            }
            false
        }
    }

    private fun showKeyboard() {
        // Focus first: the keyboard opens only for a focused field.
        requireBinding.tvInput.requestFocus()
        (context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?)?.showSoftInput(requireBinding.tvInput, 0)
    }

    private fun clearInputFocus() {
        requireBinding.tvInput.clearFocus()
    }

    private fun clearSelection() {
        selectedAddressItem = null
    }

    private fun setServerSuggestions(serverSuggestions: List<AddressItemHolder>) {
        this.serverSuggestions.clear()
        this.serverSuggestions.addAll(serverSuggestions)
        refreshSuggestions()
    }

    /**
     * Built once and reused, so removeTextChangedListener on detach removes the same instance that
     * was added on attach.
     */
    private fun getTextWatcher(): TextWatcher {
        if (textWatcher == null) {
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable) {
                    if (ignoreNextTextChange) {
                        ignoreNextTextChange = false
                        return
                    }
                    onInputChanged(editable.toString())
                }
            }
        }
        return textWatcher!!
    }

    /**
     * With both strings empty, the refresh shows the cached list filtered by an empty input, or
     * closes the dropdown if that list is empty.
     */
    private fun resetSearch() {
        searchText = ""
        inputText = ""
        serverSuggestions.clear()
        refreshSuggestions()
    }

    private fun resetInput() {
        setText("")
        if (requireBinding.tvInput.isFocused) {
            requireBinding.tvInput.showDropDown()
        }
    }

    /**
     * The flag goes up before setText, so the watcher call this triggers is skipped.
     */
    private fun setRoutePoint(address: Address?) {
        ignoreNextTextChange = true
        if (null != address) {
            setText(address.toString())
        } else {
            setText("")
        }
    }

    /**
     * Example with a selected name "Central Station": the query "central" or "Central Station 5"
     * keeps searchText as the name and sets only inputText, while "Park" matches neither way,
     * drops the selection and uses "Park" for both; comparisons ignore case using the default
     * locale.
     */
    private fun setSearchText(query: String) {
        notifyLoadingFinished()
        when {
            selectedAddressItem == null -> {
                inputText = query
                searchText = query
            }
            selectedAddressItem?.alias == null
                    && selectedAddressItem?.address?.name == null -> {
                searchText = query
                inputText = query
            }
            // An item with an alias but no name leaves both strings unchanged.
            selectedAddressItem?.address?.name == null -> Unit
            selectedAddressItem?.address?.name?.lowercase(
                Locale.getDefault()
            )?.contains(query.lowercase(Locale.getDefault())) == true -> {
                searchText = selectedAddressItem?.address?.name!!
                inputText = query
            }
            query.lowercase(Locale.getDefault()).contains(
                selectedAddressItem?.address?.name?.lowercase(Locale.getDefault())!!
            ) -> {
                searchText = selectedAddressItem?.address?.name!!
                inputText = query
            }
            else -> {
                selectedAddressItem = null
                searchText = query
                inputText = query
            }
        }
    }

    /**
     * The list is always updated, but the dropdown opens only while the field has focus.
     */
    private fun setSuggestions(suggestions: List<AddressItemHolder>) {
        adapter.setItems(suggestions)
        if (requireBinding.tvInput.isFocused) {
            requireBinding.tvInput.showDropDown()
        }
    }

    private fun setText(text: String) {
        // Focus is turned off while the text is replaced
        requireBinding.tvInput.isFocusable = false
        requireBinding.tvInput.isFocusableInTouchMode = false
        requireBinding.tvInput.setText(text)
        // Puts the cursor after the last character of the new text.
        requireBinding.tvInput.setSelection(requireBinding.tvInput.text.length)
        requireBinding.tvInput.isFocusable = true
        requireBinding.tvInput.isFocusableInTouchMode = true
    }

    /**
     * Example: "Main St 5 (Springfield)" has '(' at 10 and ')' at 22, so characters 10 to 22 are
     * removed, giving "Main St 5 " with its trailing space; a '(' at index 0 leaves the text
     * unchanged.
     */
    private fun getServerQuery(): String {
        val start = inputText.indexOf('(')
        val end = inputText.indexOf(')')
        // Drops the part in parentheses, if any
        return if (start > 0 && end > 0) {
            inputText.removeRange(start, end + 1)
        } else {
            inputText
        }
    }

    private fun dismissSuggestions() {
        adapter.clearItems()
        requireBinding.tvInput.dismissDropDown()
    }

    /**
     * Used when the chosen item has only a name: street suggestions for that address replace the
     * server list, and the field is refocused with the dropdown open so a full address can be
     * chosen; address must be non-null.
     */
    private fun resolveAddress(suggestion: AddressItemHolder) {
        notifyLoadingStarted()
        disposables.add(
            autocompleteUseCase.getStreetSuggestions(suggestion.point.address!!)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { notifyLoadingFinished() }
                .subscribe(
                    { addressItemHolders ->
                        serverSuggestions.clear()
                        serverSuggestions.addAll(addressItemHolders)
                        refreshSuggestions()
                        requireBinding.tvInput.requestFocus()
                        requireBinding.tvInput.showDropDown()
                    },
                    SelectErrorHandler,
                    Action { notifyLoadingFinished() })
        )
    }

    /**
     * Only records and prints the error; the loading-finished event was already sent by doOnError.
     */
    private object SelectErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
            t.printStackTrace()
        }
    }

    /**
     * Called on each attach, so the cached list is fetched again every time the view returns to a
     * window.
     */
    private fun loadRecentSuggestions() {
        notifyLoadingStarted()
        disposables.add(
            autocompleteUseCase.getFavoritesAndRecents()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { notifyLoadingFinished() }
                .subscribe(
                    { addressItemHolders ->
                        cachedSuggestions.clear()
                        cachedSuggestions.addAll(addressItemHolders)
                        refreshSuggestions()
                    },
                    LoadSuggestionsErrorHandler,
                    Action { notifyLoadingFinished() })
        )
    }

    private object LoadSuggestionsErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
            t.printStackTrace()
        }
    }

    /**
     * Sends searchText together with inputText minus its parenthesized part; each response
     * replaces serverSuggestions through setServerSuggestions.
     */
    private fun loadServerSuggestions() {
        val query = getServerQuery()
        notifyLoadingStarted()
        disposables.add(
            autocompleteUseCase.getSuggestionsByText(searchText, query)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { notifyLoadingFinished() }
                .subscribe(
                    { serverSuggestions -> setServerSuggestions(serverSuggestions) },
                    ServerSuggestionsErrorHandler,
                    Action { notifyLoadingFinished() })
        )
    }

    private object ServerSuggestionsErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e("loadServerSuggestions " + t.message)
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    private fun notifyLoadingFinished() {
        dataLoadingListener?.onLoadingFinished()
    }

    /**
     * inputText becomes the full text of the point before the branch; listeners are notified only
     * for an item with more than a name, the other branch resolves it first.
     */
    fun onSuggestionSelected(suggestion: AddressItemHolder) {
        inputText = suggestion.point.toString()
        updateSelectedItem(suggestion.point)
        when {
            Address.hasNameOnly(suggestion.point.address) -> {
                resolveAddress(suggestion)
            }
            else -> {
                notifyItemSelected(suggestion.point)
                hideKeyboard()
            }
        }
    }

    /**
     * Example with a minimum length of 3: "  ab " trims to "ab", so server results are dropped and
     * only cached matches remain; "abc" with a non-empty searchText starts a server request.
     */
    fun onInputChanged(text: String) {
        if (text.isNotEmpty()) {
            dismissSuggestions()
        }
        setSearchText(text)
        val trim = text.trim()
        // Length is checked on the trimmed text, but the untrimmed text is what was stored as the
        // query.
        if (trim.length < autocompleteUseCase.getMinFilterLength()) {
            serverSuggestions.clear()
            refreshSuggestions()
        } else {
            when {
                searchText.isNotEmpty() -> loadServerSuggestions()
                else -> refreshSuggestions()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view put back on the screen binds its children again, as detach dropped the binding.
        if (binding == null) {
            binding = ViewAddressInputBinding.bind(getChildAt(0))
        }
        loadRecentSuggestions()
        // Added here and removed on detach, so the watcher exists only while attached and bound.
        requireBinding.tvInput.addTextChangedListener(getTextWatcher())
    }

    override fun onDetachedFromWindow() {
        // Clearing here ends any pending suggestion requests so their callbacks cannot touch the
        // binding after it is cleared below; any later call through requireBinding will throw
        // until the view is attached again. The composite stays usable for that next attach.
        disposables.clear()
        requireBinding.tvInput.removeTextChangedListener(getTextWatcher())
        binding = null
        super.onDetachedFromWindow()
    }

    fun reset() {
        resetAll()
    }

    /**
     * Used only as the secondary line of rows with no city part.
     */
    fun setCityName(cityName: String?) {
        adapter.setDefaultCityName(cityName)
    }

    fun setHint(@StringRes hintRes: Int) {
        requireBinding.tvInput.setHint(hintRes)
    }

    fun setOnDataChangeListener(listener: OnDataChangeListener?) {
        dataChangeListener = listener
    }

    fun setOnDataLoadingListener(listener: OnDataLoadingListener?) {
        dataLoadingListener = listener
    }

    fun setAddressItem(address: AddressItem?) {
        applyAddressItem(address)
    }

    /**
     * Goes through requireBinding, so it must be called only while the view is attached.
     */
    fun hideKeyboard() {
        (context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?)?.hideSoftInputFromWindow(requireBinding.tvInput.windowToken, 0)
    }

    interface OnDataChangeListener {
        fun onDataCleared()

        fun onItemSelected(item: AddressItem)
    }

    interface OnDataLoadingListener {
        fun onLoadingStarted()

        fun onLoadingFinished()

        fun onLoadingCancelled()
    }

    /**
     * Inner so rows can call the outer hideKeyboard, setText and onSuggestionSelected and reach
     * the outer binding.
     */
    private inner class AddressAdapter(private val items: MutableList<AddressItemHolder>) :
        BaseAdapter(), Filterable {

        private var defaultCityName: String? = null

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): AddressItemHolder {
            return items[position]
        }

        /**
         * Every row gets id 0.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        fun setItems(items: List<AddressItemHolder>?) {
            this.items.clear()
            this.items.addAll(items!!)
            notifyDataSetChanged()
        }

        fun setDefaultCityName(defaultCityName: String?) {
            this.defaultCityName = defaultCityName
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Does not narrow anything, because refreshSuggestions already sets the items; for a
         * non-null constraint it returns the current list and republishes it, and a null
         * constraint changes nothing.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    val results = FilterResults()
                    if (charSequence != null) {
                        results.values = items
                        results.count = items.size
                    }
                    return results
                }

                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    charSequence ?: return
                    notifyDataSetChanged()
                }
            }
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val suggestion = getItem(position)
            val view = convertView ?: View.inflate(
                context, R.layout.item_fragment_choose_address_item,
                null
            )

            // DOWN hides the keyboard and is not consumed; UP is turned into a click and consumed,
            // as are all other events.
            view.setOnTouchListener { itemView, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        hideKeyboard()
                        false
                    }
                    MotionEvent.ACTION_UP -> {
                        itemView.performClick()
                        true
                    }
                    else -> true
                }
            }

            // The flag goes up after onSuggestionSelected and right before setText, so the watcher
            // skips the text this click writes.
            view.setOnClickListener {
                onSuggestionSelected(suggestion)
                ignoreNextTextChange = true
                setText(suggestion.point.address.toString())
                requireBinding.tvInput.dismissDropDown()
            }

            itemTextView = view.findViewById(R.id.tvAutocompleteItemText)
            itemAddTextView = view.findViewById(R.id.tvAutocompleteItemAddText)
            iconView = view.findViewById(R.id.ivIcon)
            // With an alias, the alias becomes the main line and the secondary line shows the
            // parenthesized part, or the street part when that part is null.
            var street = AddressNameDivider.stripParenContent(suggestion.point.address!!)
            var city = AddressNameDivider.getParenContent(suggestion.point.address!!)

            if (suggestion.point.alias != null) {
                city = city ?: street
                street = suggestion.point.alias!!
            }
            itemTextView.text = street

            // With neither a city part nor a default city, the secondary text is left as it was.
            if (city != null) {
                itemAddTextView.text = city
            } else if (null != defaultCityName) {
                itemAddTextView.text = defaultCityName!!.uppercase(Locale.getDefault())
            }

            // Start ellipsizing keeps the end of full addresses visible; name-only items are cut
            // at the end.
            if (Address.hasAddress(suggestion.point.address)) {
                itemTextView.ellipsize = TextUtils.TruncateAt.START
            } else {
                itemTextView.ellipsize = TextUtils.TruncateAt.END
            }

            // OTHER keeps the icon's space but hides it, so rows stay aligned.
            iconView.visibility =
                if (suggestion.point.addressType != AddressItem.AddressType.OTHER)
                    View.VISIBLE else View.INVISIBLE

            updateIcon(suggestion)

            // Written as a Crashlytics log entry on every row bind, not only on failures.
            val errorMessage = "getView NPE " +
                    "view = $view " +
                    "\n defaultCityName = $defaultCityName " +
                    "\n suggestion = $suggestion " +
                    "\n suggestion.point = ${suggestion.point}"

            FirebaseCrashlytics.getInstance().log(errorMessage)
            return view
        }

        /**
         * Sets the drawable on the iconView field assigned just before in getView; a null type
         * clears the icon.
         */
        private fun updateIcon(point: AddressItemHolder) {
            when (point.point.addressType) {
                null -> iconView.setImageDrawable(null)
                AddressItem.AddressType.HOME -> iconView.setImageDrawable(
                    getDrawable(context, R.drawable.home_button_disabled)
                )
                AddressItem.AddressType.WORK -> iconView.setImageDrawable(
                    getDrawable(context, R.drawable.work_button_disabled)
                )
                AddressItem.AddressType.FAVORITE -> iconView.setImageDrawable(
                    getDrawable(context, R.drawable.star_icon)
                )
                AddressItem.AddressType.RECENT -> iconView.setImageDrawable(
                    getDrawable(context, R.drawable.history_icon)
                )
                else -> iconView.setImageDrawable(null)
            }
        }
    }
}
