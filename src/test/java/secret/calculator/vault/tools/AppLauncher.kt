/*
 * Launches MainActivity once in a 360 by 640 dp xhdpi configuration and reports what appears. It
 * runs pending main-looper work, draws the window into a PNG when native graphics are active, and
 * prints the current destination's resource name with every visible text. The output path comes
 * from the app.screenshot system property, with a default under target/screenshots.
 */
package secret.calculator.vault.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import secret.calculator.vault.MainActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Not a test (surefire's name patterns skip it): RunApp starts it through JUnitCore to show the app.
 * It launches MainActivity (the manifest's launcher), lets the main looper run, writes a PNG of the window where
 * Robolectric's native graphics run (RunApp sets NATIVE where a native runtime exists for this OS and CPU) and prints
 * the visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun launch() {
        // The default path is relative to the working directory.
        val out = File(System.getProperty("app.screenshot", "target/screenshots/main.png"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView.rootView
        shoot(root, out)
        // null when no destination is current; the concatenation then prints null.
        val destination = activity.navController.currentDestination?.id
        println("screen: " + destination?.let { activity.resources.getResourceEntryName(it) } + " " + texts(root))
    }

    private fun shoot(root: View, file: File) {
        // Reads the same property Robolectric uses; any value other than NATIVE skips the PNG and
        // prints why.
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
            println("no PNG: Robolectric's native graphics runtime is not available here (LEGACY mode)")
            return
        }
        // A window that has not been laid out has zero size, and createBitmap rejects that; it is
        // measured exactly to the display, 720 by 1280 pixels for 360 by 640 dp at xhdpi's density
        // of 2.
        if (root.width == 0 || root.height == 0) {
            val metrics = root.resources.displayMetrics
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // draw paints the whole view tree onto the bitmap.
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect; use closes the stream even
        // if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    /**
     * The same walk as HomeTestSupport.texts: visible TextViews depth first, with hidden subtrees
     * skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
