/*
 * RecyclerView adapter that shows cities as radio-button rows, with the single selection held in
 * selectedCityId rather than in the views. Tapping the radio button or anywhere in the row stores
 * that row's key and redraws every row, so the previous check is cleared when the rows are bound
 * again.
 */
package com.telnelia.whitelabelblank.mvp.city

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ua.com.evos.merci723.R

class CityListAdapter : RecyclerView.Adapter<CityListAdapter.ViewHolder>() {

  private var cities: MutableList<CityItem> = ArrayList()
  private var selectedCityId: String? = null

  fun getSelectedCityId(): String? {
    return selectedCityId
  }

  /**
   * Replaces the list in map iteration order without calling notifyDataSetChanged;
   * ChooseCityActivity submits before attaching the adapter.
   */
  fun submitCities(data: Map<String, String>) {
    this.cities = ArrayList(data.size)

    for ((cityKey, cityName) in data) {
      this.cities.add(CityItem(cityKey, cityName))
    }
  }

  fun setSelectedCityId(cityId: String) {
    this.selectedCityId = cityId
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // A row is checked only when its key equals the stored id, and a null id leaves every row
    // unchecked.
    holder.radioButton.isChecked = (selectedCityId == cities[position].cityKey)
    holder.nameView.text = cities[position].cityName

    // The listeners capture position at bind time; each selection triggers a full rebind, which
    // refreshes them.
    holder.radioButton.setOnClickListener {
      selectedCityId = cities[position].cityKey
      notifyDataSetChanged()
    }

    holder.container.setOnClickListener {
      selectedCityId = cities[position].cityKey
      notifyDataSetChanged()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_choose_city, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount() = cities.size

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val container: ViewGroup = itemView.findViewById(R.id.wholeItemContainer)
    val nameView: TextView = itemView.findViewById(R.id.cityName)
    val radioButton: RadioButton = itemView.findViewById(R.id.cityRadioButton)
  }

  private class CityItem constructor(val cityKey: String, val cityName: String)
}
