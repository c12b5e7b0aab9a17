package com.ixtetra.shrk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app under Robolectric as a phone's launcher would and prints what each screen shows.
 * Not a test: the plain test run leaves it out (README gives the command). System properties:
 *   activity=Game.MainBazar  the activity to open, by default the manifest's launcher activity;
 *   extra.NAME=VALUE         an intent extra;   pref.KEY=VALUE  a saved setting (file "shrk");
 *   click=VIEW_ID            a view to tap once the screen has settled.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Null, and so a failure here, if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The name is relative to the app package, for example Game.MainBazar.
        System.getProperty("activity")?.let { intent.setClassName(app, "com.ixtetra.shrk.$it") }
        val settings = app.getSharedPreferences("shrk", Context.MODE_PRIVATE)
        val prefs = settings.edit()
        for (name in System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) intent.putExtra(name.removePrefix("extra."), System.getProperty(name))
            if (name.startsWith("pref.")) prefs.putString(name.removePrefix("pref."), System.getProperty(name))
        }
        // Committed before the first screen opens, so it reads these settings on start.
        prefs.commit()
        val screen = show(open(intent))
        System.getProperty("click")?.let {
            screen.findViewById<View>(screen.resources.getIdentifier(it, "id", app.packageName)).performClick()
            show(screen)
        }
        println("== settings: " + settings.all)
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets the main looper run until network answers are in, prints the screen, follows a start. */
    private fun show(activity: Activity): Activity {
        // Twenty rounds give network threads about two seconds of real time to answer. idleFor
        // then runs the callbacks they posted.
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (closed)" else ""}")
        printTexts(activity.window.decorView)
        // Each started activity is opened and shown in turn. The recursion ends at a screen that
        // starts nothing.
        val next = shadowOf(activity).nextStartedActivity ?: return activity
        return show(open(next))
    }

    private fun printTexts(view: View) {
        // Hidden views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
