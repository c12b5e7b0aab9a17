package com.ixtetra.shrk.Utils

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/**
 * The screens' common parent: shows errors as a red snackbar.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * The snackbar manager holds a queued snackbar only weakly; this keeps the newest one alive
     * until it has been shown.
     */
    private var snackbar: Snackbar? = null

    fun showSnackBarRed(message: String) {
        // android.R.id.content exists in every activity, so no layout-specific anchor is needed.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.RED)
        snackbar.show()
        // Replaces any earlier reference, so only the newest snackbar is kept.
        this.snackbar = snackbar
    }
}
