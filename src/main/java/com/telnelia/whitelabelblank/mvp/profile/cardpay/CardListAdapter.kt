/*
 * Lists the user's saved payment cards in a RecyclerView, with an optional last row for adding a
 * card. create copies the cards from PayInfo and appends that row, and onBindViewHolder masks real
 * card numbers, sets an icon and sends row and delete taps to CardClickListener with the row's
 * card id.
 */
package com.telnelia.whitelabelblank.mvp.profile.cardpay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.network.responses.CardResponse
import com.telnelia.whitelabelblank.utils.CardUtils
import ua.com.evos.merci723.R

class CardListAdapter(
    private val data: List<CardResponse>,
    private val clickCallBack: CardClickListener
) :
    RecyclerView.Adapter<CardListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The add row has an empty id and keeps its label text in cardNumber, so only rows with a
        // real id are masked.
        if (data[position].id.isNotEmpty()) {
            holder.maskText.text = CardUtils.maskCardNumber(data[position].cardNumber)
        } else {
            holder.maskText.text = data[position].cardNumber
        }

        holder.cardImage.setImageResource(CardUtils.getCardIconRes(data[position].cardNumber))
        // The add row also passes its id, an empty string, so the listener has to tell adding
        // apart from selecting by that value.
        holder.itemView.setOnClickListener {
            clickCallBack.onCardSelected(data[position].id)
        }
        holder.deleteImage.setOnClickListener {
            clickCallBack.onCardDeleted(data[position].id)
        }
        // Set on every bind, so a recycled holder from an earlier "add card" row shows the
        // delete icon again for a real card.
        if (data[position].id.isEmpty()) {
            holder.deleteImage.visibility = View.GONE
        } else {
            holder.deleteImage.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fragment_card, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = data.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val maskText: TextView = itemView.findViewById(R.id.cardMaskText)
        val cardImage: AppCompatImageView = itemView.findViewById(R.id.cardImg)
        val deleteImage: AppCompatImageView = itemView.findViewById(R.id.deleteImg)
    }

    interface CardClickListener {
        fun onCardSelected(cardId: String)
        fun onCardDeleted(cardId: String)
    }

    companion object {
        fun create(context: Context, payInfo: PayInfo, clickCallBack: CardClickListener): CardListAdapter {
            // Copying into a new list keeps payInfo.cards unchanged when the add row is appended.
            val cards = ArrayList<CardResponse>()
            cards.addAll(0, payInfo.cards)
            // An entry with an empty id serves as the "add card" item
            if (payInfo.cardPayment) {
                // Example: two saved cards with cardPayment true give three rows, the add row
                // last; with cardPayment false only the two cards appear.
                cards.add(CardResponse(
                    id = "",
                    cardNumber = context.getString(R.string.payment_card_add)
                ))
            }
            return CardListAdapter(cards, clickCallBack)
        }
    }

}
