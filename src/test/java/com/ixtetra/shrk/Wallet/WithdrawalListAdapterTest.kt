/*
 * Builds the adapter over one withdrawal, creates a holder under a RecyclerView parent and binds
 * position 0, then checks how each view formats its field.
 */
package com.ixtetra.shrk.Wallet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetra.shrk.Wallet.Adapter.WithdrawalListAdapter
import com.ixtetra.shrk.Wallet.Model.WithdrawalListModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WithdrawalListAdapterTest {

    @Test
    fun rowShowsWithdrawal() {
        val adapter = WithdrawalListAdapter(
            listOf(WithdrawalListModel("1", "W17", "500", "Pending", "UPI payout", "2026-12-01", "10:30"))
        )
        val parent = RecyclerView(RuntimeEnvironment.getApplication())
        parent.layoutManager = LinearLayoutManager(parent.context)
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        val texts = listOf(holder.id, holder.number, holder.point, holder.status, holder.date).map { it.text.toString() }
        // The id gets a "#", the amount a "-", date and time are joined by a space, and the fifth
        // argument appears in the number view.
        assertEquals(listOf("#W17", "UPI payout", "-500", "Pending", "2026-12-01 10:30"), texts)
        assertEquals(1, adapter.itemCount)
    }
}
