/*
 * Pairs an id with a points value, both kept as strings.
 */
package com.ixtetra.shrk.Wallet.Model

class SuggestPointModel(
    val id: String,
    val points: String
)
