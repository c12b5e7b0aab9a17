/*
 * Shows the bid-type menu for one market, sends each tapped tile to AddMarketBid, and keeps the
 * user's wallet balance current from the server. onCreate binds the tiles and reads the market
 * name from the launching intent and the open time from SharedPrefUtils. It then gives each tile a
 * listener that sends GameName, Title and Tag extras. The jodi, half sangam and full sangam tiles
 * first compare the current time of day with the stored open time. onStart calls CheckUserAccount,
 * which posts stored identifiers, writes the returned balance into wallet_amount and leaves for
 * DemoDashboard when the account is flagged as demo.
 */
package com.ixtetra.shrk.Game

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.JsonObject
import com.ixtetra.shrk.Dashboard.DemoDashboard
import com.ixtetra.shrk.R
import com.ixtetra.shrk.Utils.ApiPlaceHolder
import com.ixtetra.shrk.Utils.BaseActivity
import com.ixtetra.shrk.Utils.SharedPrefUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("DEPRECATION")
class MainBazar : BaseActivity() {

    /**
     * Read once in onCreate and parsed by the three time-guarded listeners with the HH:mm:ss
     * pattern, so it must hold a value like 13:30:00. Any other text makes parse throw
     * ParseException.
     */
    var opentime: String? = null
    private lateinit var gamename: TextView
    private lateinit var backbtn: ImageView
    /**
     * Market name forwarded as GameName to every bid screen. It is built by string concatenation,
     * so a missing extra becomes the text "null" rather than a null value.
     */
    private lateinit var titile: String
    private lateinit var wallet_amount: TextView
    /**
     * Bid-type tiles. Each is bound in onCreate and opens AddMarketBid with its own Title and Tag.
     */
    private lateinit var single_digit: ConstraintLayout
    private lateinit var single_digit_bulk: ConstraintLayout
    private lateinit var jodi_digit: ConstraintLayout
    private lateinit var jodi_digit_bulk: ConstraintLayout
    private lateinit var single_pana: ConstraintLayout
    private lateinit var single_pana_bulk: ConstraintLayout
    private lateinit var double_pana: ConstraintLayout
    private lateinit var triple_pana: ConstraintLayout
    private lateinit var double_pana_bulk: ConstraintLayout
    private lateinit var triple_pana_bulk: ConstraintLayout
    private lateinit var sangam_half: ConstraintLayout
    private lateinit var sangam_full: ConstraintLayout
    private lateinit var red_bracket: ConstraintLayout
    private lateinit var odd_even: ConstraintLayout
    private lateinit var spmotor: ConstraintLayout
    private lateinit var dpmotor: ConstraintLayout
    private lateinit var tpmotor: ConstraintLayout
    private lateinit var sptpdpmotor: ConstraintLayout
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_bazar)

        // Every lateinit view must be assigned here before any listener or callback touches it,
        // because reading an unassigned lateinit field throws
        // UninitializedPropertyAccessException.
        gamename = findViewById(R.id.gamename)
        single_digit = findViewById(R.id.single_digit)
        single_digit_bulk = findViewById(R.id.single_digit_bulk)
        jodi_digit_bulk = findViewById(R.id.jodi_digit_bulk)
        jodi_digit = findViewById(R.id.jodi_digit)
        single_pana = findViewById(R.id.single_pana)
        single_pana_bulk = findViewById(R.id.single_pana_bulk)
        double_pana_bulk = findViewById(R.id.double_pana_bulk)
        triple_pana_bulk = findViewById(R.id.triple_pana_bulk)
        double_pana = findViewById(R.id.double_pana)
        triple_pana = findViewById(R.id.triple_pana)
        sangam_half = findViewById(R.id.sangam_half)
        sangam_full = findViewById(R.id.sangam_full)
        red_bracket = findViewById(R.id.red_bracket)
        odd_even = findViewById(R.id.odd_even)
        backbtn = findViewById(R.id.backbtn)
        wallet_amount = findViewById(R.id.wallet_amount)
        spmotor = findViewById(R.id.spmotor)
        tpmotor = findViewById(R.id.tpmotor)
        dpmotor = findViewById(R.id.dpmotor)
        sptpdpmotor = findViewById(R.id.sptpdpmotor)

        // Fetched only here, so an open time saved while this screen stays alive is not seen by
        // the time checks until the activity is created again.
        opentime = SharedPrefUtils.getOpenTime(this)
        titile = "" + intent.getStringExtra("GameName")

        // A TextView runs a marquee only while selected, which matters if the layout gives the
        // name marquee ellipsizing.
        gamename.isSelected = true
        // The header shows the raw extra, while titile holds the concatenated copy that is
        // forwarded.
        gamename.text = intent.getStringExtra("GameName")
        backbtn.setOnClickListener {
            finish()
        }

        // Tag and Title are the only extras that differ between tiles, and GameName is the same
        // for all of them. Each listener builds a new Intent, which shadows the activity's own
        // intent inside the lambda.
        spmotor.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "SP Motor")
            intent.putExtra("Tag", "spmotor")
            startActivity(intent)
        }

        dpmotor.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "DP Motor")
            intent.putExtra("Tag", "dpmotor")
            startActivity(intent)
        }

        tpmotor.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "TP Motor")
            intent.putExtra("Tag", "tpmotor")
            startActivity(intent)
        }

        // The Tag sent here is spdptp, with its letters in a different order from the field name
        // sptpdpmotor.
        sptpdpmotor.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "SPDPTP Motor")
            intent.putExtra("Tag", "spdptp")
            startActivity(intent)
        }

        red_bracket.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Red Bracket")
            intent.putExtra("Tag", "redbracket")
            startActivity(intent)
        }
        odd_even.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Odd Even")
            intent.putExtra("Tag", "oddeven")
            startActivity(intent)
        }
        single_digit_bulk.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Single Digit Bulk")
            intent.putExtra("Tag", "singledigitbulk")
            startActivity(intent)
        }
        jodi_digit_bulk.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Jodi Digit Bulk")
            intent.putExtra("Tag", "jodidigitbulk")
            startActivity(intent)
        }
        single_digit.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Single Digit")
            intent.putExtra("Tag", "singledigit")
            startActivity(intent)
        }

        // Jodi and sangam bids are refused once the market's open time has passed
        jodi_digit.setOnClickListener {

            // Formatting the current Date and parsing it back drops its date part, so both values
            // become a time of day on the same base date and the comparison is by time of day
            // only. For example, at 14:05:00 with an open time of 13:30:00 the bid is refused. At
            // exactly 13:30:00 it is allowed, because the test is strictly greater.
            val format = SimpleDateFormat("HH:mm:ss")
            val current = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
            val currenttime = format.parse(current)
            val open_time = format.parse(opentime)
            // The > operator calls Date.compareTo. Since no date is kept, a time just after
            // midnight, such as 00:10:00, counts as before the open time, and the bid is allowed.
            if (currenttime > open_time) {
                showSnackBarRed("Bid can't be place!!")
            } else {
                val intent = Intent(this, AddMarketBid::class.java)
                intent.putExtra("GameName", titile)
                intent.putExtra("Title", "Jodi Digit")
                intent.putExtra("Tag", "jodidigit")
                startActivity(intent)
            }
        }
        single_pana.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Single Pana")
            intent.putExtra("Tag", "singlepana")
            startActivity(intent)
        }
        single_pana_bulk.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Single Pana Bulk")
            intent.putExtra("Tag", "singlepanabulk")
            startActivity(intent)
        }
        double_pana_bulk.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Double Pana Bulk")
            intent.putExtra("Tag", "doublepanabulk")
            startActivity(intent)
        }
        triple_pana_bulk.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Triple Pana Bulk")
            intent.putExtra("Tag", "triplepanabulk")
            startActivity(intent)
        }
        double_pana.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Double Pana")
            intent.putExtra("Tag", "doublepana")
            startActivity(intent)
        }
        triple_pana.setOnClickListener {
            val intent = Intent(this, AddMarketBid::class.java)
            intent.putExtra("GameName", titile)
            intent.putExtra("Title", "Triple Pana")
            intent.putExtra("Tag", "triplepana")
            startActivity(intent)
        }
        // Same open-time guard as the jodi tile. The three copies must be changed together if the
        // rule changes.
        sangam_half.setOnClickListener {
            val format = SimpleDateFormat("HH:mm:ss")
            val current = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
            val currenttime = format.parse(current)
            val open_time = format.parse(opentime)
            if (currenttime > open_time) {
                showSnackBarRed("Bid can't be place!!")
            } else {
                val intent = Intent(this, AddMarketBid::class.java)
                intent.putExtra("GameName", titile)
                intent.putExtra("Title", "Half Sangam")
                intent.putExtra("Tag", "halfsangam")
                startActivity(intent)
            }
        }
        // Third copy of the open-time guard, this one for the full sangam tile.
        sangam_full.setOnClickListener {

            val format = SimpleDateFormat("HH:mm:ss")
            val current = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
            val currenttime = format.parse(current)
            val open_time = format.parse(opentime)
            if (currenttime > open_time) {
                showSnackBarRed("Bid can't be place!!")
            } else {
                val intent = Intent(this, AddMarketBid::class.java)
                intent.putExtra("GameName", titile)
                intent.putExtra("Title", "Full Sangam")
                intent.putExtra("Tag", "fullsangam")
                startActivity(intent)
            }

        }

    }
    /**
     * Asks the server for the user's account state and applies it to this screen. A new Retrofit
     * instance is built on each call. The stored base URL gets /appapi/api/ appended, which
     * provides the trailing slash Retrofit requires of a base URL. On Android, Retrofit delivers
     * these callbacks on the main thread, so the views are updated directly inside them.
     */
    @SuppressLint("SetTextI18n")
     fun CheckUserAccount() {
        val retrofit = Retrofit.Builder()
            .baseUrl(SharedPrefUtils.getBaseUrl(this) + "/appapi/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val retrofitAPI = retrofit.create(ApiPlaceHolder::class.java)

        // The request body holds four identifiers from SharedPrefUtils, which the Gson converter
        // serialises as JSON.
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this@MainBazar))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this@MainBazar))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this@MainBazar))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this@MainBazar))

        Log.e("APIKEEYYY", SharedPrefUtils.getMid(this@MainBazar))
        Log.e("APIKEEYYY", SharedPrefUtils.getUserid(this@MainBazar))

        val call: Call<ResponseBody?>? = retrofitAPI!!.checkUserAccount(jsonObject)

        // enqueue returns at once, so onStart finishes before the balance appears.
        call!!.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                // Only status code 200 counts as success. Any other code, including other 2xx
                // codes, falls through to the final else.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // string() consumes the response body, so the body can be read only
                            // once.
                            val json = JSONObject(response.body()!!.string())
                            if (json.getString("status") == "success") {
                                // The user record is expected under key "0" inside data. A missing
                                // key or a non-object value throws JSONException, which the catch
                                // below turns into a snackbar.
                                val jsondata = JSONObject(json.get("data").toString())
                                val data = JSONObject(jsondata.get("0").toString())
                                // The appsetting object and its own "0" entry must also be
                                // present, or parsing fails before the balance is written.
                                val jsonsetting = JSONObject(jsondata.get("appsetting").toString())
                                val setting_data = JSONObject(jsonsetting.get("0").toString())
                                // The balance is shown exactly as the server sent it, with no
                                // formatting.
                                wallet_amount.text = data.getString("walletbalance")
                                // A user_demo value of "1" opens DemoDashboard and finishes this
                                // screen, after the balance has already been written. Any other
                                // value keeps the user here.
                                if(data.getString("user_demo")== "1"){
                                    val intent = Intent(this@MainBazar, DemoDashboard::class.java)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                // Any status other than "success" reaches this branch, whatever
                                // message the server sent.
                                showSnackBarRed( "User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    } else {
                        showSnackBarRed("Response Body Error")
                    }
                } else {
                    showSnackBarRed("Response 200 Error")
                }
            }

            // Network errors and other failures to complete the call end here. No retry is made,
            // but the next onStart sends a new request.
            override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                showSnackBarRed("Fail")
            }
        }
        )
    }

    /**
     * This runs on every return to the foreground so the wallet balance and demo status stay
     * current. It also sends the first check after onCreate, so each start sends one request.
     */
    override fun onStart() {
        super.onStart()
        CheckUserAccount()
    }
}
