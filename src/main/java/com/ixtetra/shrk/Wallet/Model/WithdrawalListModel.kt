/*
 * Holds one withdrawal as strings; WithdrawalListAdapter shows every field except id in a list
 * row.
 */
package com.ixtetra.shrk.Wallet.Model

class WithdrawalListModel(
    val id: String,
    val withdrawal_id: String,
    val withdraw_amount: String,
    val withdraw_status: String,
    val payment_note: String,
    val withdraw_date : String,
    val withdraw_time : String,
    )
