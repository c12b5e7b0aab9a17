/*
 * Lets the user pick one of five app languages from cards. On start, it outlines the card that
 * matches the code saved in SharedPrefUtils. A tap passes a fixed code to changeLanguage, which
 * outlines that card, switches the default locale and the resource configuration, and saves the
 * code. It then opens MainDashboard when the launching intent's "from" extra is "dashboard", or
 * RegisterActivity otherwise, and closes this screen.
 */
package com.ixtetra.shrk.language

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.card.MaterialCardView
import com.ixtetra.shrk.Dashboard.MainDashboard
import com.ixtetra.shrk.Login.RegisterActivity
import com.ixtetra.shrk.R
import com.ixtetra.shrk.Utils.SharedPrefUtils
import java.util.Locale

class LanguageActivity : AppCompatActivity(){
    private lateinit var btnEnglish: MaterialCardView
    private lateinit var btnGujarati: MaterialCardView
    private lateinit var btnHindi: MaterialCardView
    private lateinit var btnKannada: MaterialCardView
    private lateinit var btnTelugu: MaterialCardView

    /**
     * Set from the "from" extra in onCreate and null when that extra is absent; a null value
     * compares unequal to "dashboard", so it routes to RegisterActivity.
     */
    private var comingFrom:String?=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_langauage)

        comingFrom = intent.getStringExtra("from");
        btnEnglish = findViewById(R.id.btnEnglish)
        btnHindi = findViewById(R.id.btnHindi)
        btnGujarati = findViewById(R.id.btnGujarati)
        btnTelugu = findViewById(R.id.btnTelugu)
        btnKannada = findViewById(R.id.btnKannada)

        val selectedCode = SharedPrefUtils.getLanguage(this)
        highlightSelectedLanguage(selectedCode)

        btnEnglish.setOnClickListener { changeLanguage("en") }
        btnHindi.setOnClickListener { changeLanguage("hi") }
        btnGujarati.setOnClickListener { changeLanguage("gu") }
        btnTelugu.setOnClickListener { changeLanguage("te") }
        btnKannada.setOnClickListener { changeLanguage("kn") }
    }


    /**
     * An unknown or null code leaves every card at the reset width, with none highlighted.
     */
    private fun highlightSelectedLanguage(langCode: String?) {
        resetBorders() // clear old highlights

        when (langCode) {
            "en" -> applyBorder(btnEnglish)
            "hi" -> applyBorder(btnHindi)
            "kn" -> applyBorder(btnKannada)
            "gu" -> applyBorder(btnGujarati)
            "te" -> applyBorder(btnTelugu)
        }
    }

    private fun applyBorder(card: MaterialCardView) {
        card.strokeWidth = 5
        val highlightColor = resources.getColor(R.color.teal_700)
        card.strokeColor = highlightColor
    }

    /**
     * Only the width is reset to 3; the stroke colour stays whatever applyBorder last set.
     */
    private fun resetBorders() {
        val allCards = listOf(btnEnglish, btnHindi, btnKannada, btnGujarati, btnTelugu)
        for (card in allCards) {
            card.strokeWidth = 3
        }
    }


    private fun changeLanguage(langCode: String) {
        highlightSelectedLanguage(langCode)
        val locale = Locale(langCode)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
        SharedPrefUtils.setLanguage(this, langCode)

        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainDashboard in the task;
        // any other or missing origin goes to registration instead.
        if (comingFrom.equals("dashboard")) {
            val i: Intent = Intent(this, MainDashboard::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(i)
        } else {
            val i: Intent = Intent(this, RegisterActivity::class.java)
            startActivity(i)
        }
        // Closing here keeps this screen off the back stack.
        finish()
    }



}
