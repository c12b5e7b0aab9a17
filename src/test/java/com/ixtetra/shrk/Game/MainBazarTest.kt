/*
 * Runs MainBazar under Robolectric against a MockWebServer whose dispatcher replies with whatever
 * `answer` holds when a request comes in. open() sets that reply, writes the server's address, the
 * open time and the four keys into the "shrk" settings, then starts the activity, which sends its
 * account check as it starts. settle() idles the main looper and sleeps in turns, so work that
 * arrives off the main thread gets run before a check. The tests check the request body, the
 * balance, the demo redirect, the error snackbars, the tile intents and the refusals after the
 * open time.
 */
package com.ixtetra.shrk.Game

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ixtetra.shrk.Dashboard.DemoDashboard
import com.ixtetra.shrk.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainBazarTest {

    /**
     * Reading hostName and port in open() starts the server; stop() shuts it down after each test.
     */
    private val server = MockWebServer()
    /**
     * Read anew on each request, so the reply is the one the latest open() set; by default a
     * non-demo account.
     */
    private var answer = user("0")

    init {
        // A dispatcher, unlike enqueued responses, never runs out, so repeated or extra requests
        // still get the same reply.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer
        })
    }

    @After
    fun stop() = server.shutdown()

    /**
     * A success body with balance 1500; user_demo "1" marks a demo account, and appsetting is
     * present but empty.
     */
    private fun user(demo: String): MockResponse = MockResponse().setBody(
        """{"status":"success","data":{"0":{"walletbalance":"1500","user_demo":"$demo"},"appsetting":{"0":{}}}}"""
    )

    /** Opens MainBazar for the market "Milan"; it asks the server on start. */
    private fun open(opentime: String = "23:59:59", answer: MockResponse = user("0")): MainBazar {
        // Set before the activity starts, because the request goes out during setup.
        this.answer = answer
        // commit() writes synchronously, so the activity reads these values on create; the keys
        // match the SharedPrefUtils getters.
        RuntimeEnvironment.getApplication().getSharedPreferences("shrk", Context.MODE_PRIVATE).edit()
            .putString("baseurl", "http://${server.hostName}:${server.port}").putString("opentime", opentime)
            .putString("apikey", "k1").putString("appkey", "a1").putString("mid", "m1").putString("userid", "u1")
            .commit()
        val intent = Intent().putExtra("GameName", "Milan")
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainBazar::class.java, intent).setup().get()
    }

    /**
     * Up to 250 rounds of 20 ms of looper time plus 20 ms of real sleep, so at least 5 s of real
     * time before it gives up; it never fails itself, and the caller's assertion reports a
     * timeout.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Null while no snackbar is on screen.
     */
    private fun snackbar(activity: MainBazar) =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun showsMarketNameAndBackCloses() {
        val activity = open()
        assertEquals("Milan", activity.findViewById<TextView>(R.id.gamename).text.toString())
        activity.findViewById<View>(R.id.backbtn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun accountCheckSendsSettingsAndShowsBalance() {
        val activity = open()
        // Blocks until the activity's request reaches the server.
        val request = server.takeRequest()
        assertEquals("/appapi/api/check_user_account", request.path)
        val body = JSONObject(request.body.readUtf8())
        // Each key in the body must carry the value open() saved for it.
        assertEquals(listOf("k1", "a1", "m1", "u1"), listOf("apikey", "appkey", "mid", "userid").map(body::getString))
        val wallet = activity.findViewById<TextView>(R.id.wallet_amount)
        // The balance is filled in only after the answer arrives, so wait until the text is set.
        settle { wallet.text.isNotEmpty() }
        assertEquals("1500", wallet.text.toString())
    }

    @Test
    fun demoAccountOpensDemoDashboard() {
        val activity = open(answer = user("1"))
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(DemoDashboard::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Takes the single request, then checks that no second one arrives within 500 ms.
        server.takeRequest()
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes what it returns, so null here means no further screen was
        // started after idling.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun accountCheckErrorsShowRedSnackbars() {
        // Server reply mapped to the expected snackbar text: a "failed" status, a success without
        // "data", and HTTP 500.
        val answers = mapOf(
            "User not Register" to MockResponse().setBody("""{"status":"failed"}"""),
            "Catch" to MockResponse().setBody("""{"status":"success"}"""),
            "Response 200 Error" to MockResponse().setResponseCode(500),
        )
        // Each round opens a new activity with the next reply.
        for ((message, answer) in answers) {
            val activity = open(answer = answer)
            settle { snackbar(activity) != null }
            assertEquals(message, snackbar(activity))
        }
        // With the server down, the request cannot connect and the activity shows "Fail".
        server.shutdown()
        val activity = open()
        settle { snackbar(activity) != null }
        assertEquals("Fail", snackbar(activity))
    }

    @Test
    fun eachTileOpensAddMarketBidWithTitleAndTag() {
        // Tile id to "Title:Tag"; split(":") yields the two extras the tile must send.
        val tiles = listOf(
            R.id.single_digit to "Single Digit:singledigit", R.id.single_digit_bulk to "Single Digit Bulk:singledigitbulk",
            R.id.jodi_digit to "Jodi Digit:jodidigit", R.id.jodi_digit_bulk to "Jodi Digit Bulk:jodidigitbulk",
            R.id.single_pana to "Single Pana:singlepana", R.id.single_pana_bulk to "Single Pana Bulk:singlepanabulk",
            R.id.double_pana to "Double Pana:doublepana", R.id.double_pana_bulk to "Double Pana Bulk:doublepanabulk",
            R.id.triple_pana to "Triple Pana:triplepana", R.id.triple_pana_bulk to "Triple Pana Bulk:triplepanabulk",
            R.id.red_bracket to "Red Bracket:redbracket", R.id.odd_even to "Odd Even:oddeven",
            R.id.sangam_half to "Half Sangam:halfsangam", R.id.sangam_full to "Full Sangam:fullsangam",
            R.id.spmotor to "SP Motor:spmotor", R.id.dpmotor to "DP Motor:dpmotor",
            R.id.tpmotor to "TP Motor:tpmotor", R.id.sptpdpmotor to "SPDPTP Motor:spdptp",
        )
        // The last second of the day, so the open time has not yet passed and every tile is
        // allowed.
        val activity = open(opentime = "23:59:59")
        for ((id, titleAndTag) in tiles) {
            activity.findViewById<View>(id).performClick()
            // Popped from the queue, so each click's intent is read once.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(AddMarketBid::class.java.name, intent.component!!.className)
            val extras = listOf("GameName", "Title", "Tag").map(intent::getStringExtra)
            assertEquals(listOf("Milan") + titleAndTag.split(":"), extras)
        }
        // The bid screen shows the "Title" extra, here "SP Motor", as its title.
        activity.findViewById<View>(R.id.spmotor).performClick()
        assertEquals("SP Motor", Robolectric.buildActivity(AddMarketBid::class.java,
            shadowOf(activity).nextStartedActivity).setup().get().title)
    }

    @Test
    fun jodiAndSangamRefusedAfterOpenTime() {
        // Midnight, so the open time has already passed whenever the test runs.
        val activity = open(opentime = "00:00:00")
        // Only jodi and both sangam tiles are refused after the open time.
        for (id in listOf(R.id.jodi_digit, R.id.sangam_half, R.id.sangam_full)) {
            activity.findViewById<View>(id).performClick()
            settle { snackbar(activity) != null }
            assertNull(shadowOf(activity).nextStartedActivity)
            assertEquals("Bid can't be place!!", snackbar(activity))
        }
    }
}
