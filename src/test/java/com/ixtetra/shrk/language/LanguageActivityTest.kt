/*
 * Opens LanguageActivity, with or without the "from" extra, and checks the highlighting (stroke 5
 * for the chosen card, 3 for the others), the saved code, the default locale and the next screen.
 */
package com.ixtetra.shrk.language

import android.content.Intent
import com.google.android.material.card.MaterialCardView
import com.ixtetra.shrk.Dashboard.MainDashboard
import com.ixtetra.shrk.Login.RegisterActivity
import com.ixtetra.shrk.R
import com.ixtetra.shrk.Utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    /**
     * With from null the extra holds null, which the activity treats as not coming from the
     * dashboard.
     */
    private fun open(from: String? = null) =
        Robolectric.buildActivity(LanguageActivity::class.java, Intent().putExtra("from", from)).setup().get()

    @Test
    fun savedLanguageIsHighlighted() {
        // Saved before the activity opens, so the Kannada card is highlighted as it is created.
        SharedPrefUtils.setLanguage(RuntimeEnvironment.getApplication(), "kn")
        val activity = open()
        val widths = listOf(R.id.btnEnglish, R.id.btnHindi, R.id.btnGujarati, R.id.btnTelugu, R.id.btnKannada)
            .map { activity.findViewById<MaterialCardView>(it).strokeWidth }
        assertEquals(listOf(3, 3, 3, 3, 5), widths)
    }

    @Test
    fun pickSavesLanguageAndOpensRegistration() {
        val activity = open()
        activity.findViewById<MaterialCardView>(R.id.btnHindi).performClick()
        // A tap saves the code and also sets the process's default locale.
        assertEquals("hi", SharedPrefUtils.getLanguage(activity))
        assertEquals("hi", Locale.getDefault().language)
        // Without "from", a pick moves on to registration and closes this screen.
        assertEquals(RegisterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickFromDashboardReturnsToDashboard() {
        val activity = open(from = "dashboard")
        activity.findViewById<MaterialCardView>(R.id.btnTelugu).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainDashboard::class.java.name, intent.component!!.className)
        // Exact equality, so the intent carries these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        // The tapped card takes the highlight.
        assertEquals(5, activity.findViewById<MaterialCardView>(R.id.btnTelugu).strokeWidth)
    }
}
