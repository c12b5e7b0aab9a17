/*
 * Shows withdrawal records in a RecyclerView. Each model in the supplied list becomes one row,
 * inflated from the wallet list layout, and its id, note, amount, status and timestamp are written
 * into five text views.
 */
package com.ixtetra.shrk.Wallet.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetra.shrk.R
import com.ixtetra.shrk.Wallet.Model.WithdrawalListModel

class WithdrawalListAdapter(private val withdrawallist: List<WithdrawalListModel>) :
    RecyclerView.Adapter<WithdrawalListAdapter.ViewHolder>() {

    /**
     * Finds the five text views once per inflated row, so binding only sets text; each id must
     * exist in layout_wallet_list for these non-null properties to initialise.
     */
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val id: TextView = itemView.findViewById(R.id.id)
        val status: TextView = itemView.findViewById(R.id.status)
        val point: TextView = itemView.findViewById(R.id.point)
        val date: TextView = itemView.findViewById(R.id.bid_date)
        val number: TextView = itemView.findViewById(R.id.number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_wallet_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = withdrawallist[position]
        holder.id.text = "#"+data.withdrawal_id
        holder.number.text = data.payment_note
        // The amount gets a leading minus, so "250" shows as "-250"; below, date and time are
        // joined with one space.
        holder.point.text = "-"+data.withdraw_amount
        holder.status.text = data.withdraw_status
        holder.date.text = data.withdraw_date + " " + data.withdraw_time
    }

    override fun getItemCount() = withdrawallist.size
}
