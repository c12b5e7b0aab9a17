/*
 * Holds one wallet transaction entry, with every field a string, amounts included.
 */
package com.ixtetra.shrk.Wallet.Model

class HistoryModel(
    val id: String,
    val amount: String,
    val trxn_type: String,
    val trxn_status: String,
    val trxn_note: String,
    val txn_ref: String,
    val bid_date: String,
    val bid_time: String
)
