package br.com.sellevik

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app under Robolectric (the run, not a test): the service stand-in on loopback (StandIn, which points the
 * app at it), then the manifest's launcher activity, whose screen is printed.
 * mvn -q -o test-compile exec:java -Dexec.mainClass=br.com.sellevik.AppStart -Dexec.classpathScope=test
 */
object AppStart {
    @JvmStatic
    fun main(args: Array<String>) {
        println("service stand-in at ${StandIn.url}")
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(Screen::class.java)
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }

    /** Launches the launcher activity and prints its view tree: class, id name, text or hint. */
    @RunWith(RobolectricTestRunner::class)
    class Screen {
        @Test
        fun show() {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            println(activity.javaClass.name + (if (activity.isFinishing) " (finishing)" else ""))
            print(activity.findViewById(android.R.id.content), "  ")
        }

        private fun print(view: View, indent: String) {
            val id = if (view.id == View.NO_ID) "" else " #" + view.resources.getResourceEntryName(view.id)
            val text = (view as? TextView)?.let { if (it.text.isNotEmpty()) " \"${it.text}\"" else if (it.hint != null) " hint \"${it.hint}\"" else "" } ?: ""
            println(indent + view.javaClass.simpleName + id + text)
            if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
        }
    }
}
