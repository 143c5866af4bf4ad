package router

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.huaban.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.ixsatix.module.imagepicker.MediaPickerTest
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/**
 * The screens a user reaches within three touches of the start on a phone of 360 x 740 dp: every shown control that
 * code uses (a clickable view, a field, a text, an image, a list) has a size, lies in its window and takes a touch at
 * its centre. With WALK_DUMP=true in the environment each view's size and place is printed and each screen saved to target/walk.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SmallPhoneWalkTest {

    private val faults = mutableListOf<String>()
    private val dump = System.getenv("WALK_DUMP") == "true"

    @After
    fun stopDart() = stopPlayingDart()

    /** Runs [action] from the start's screen and opens, shown, the page it asks for. */
    @Suppress("UNCHECKED_CAST")
    private fun open(action: () -> Unit): Activity? {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        action()
        val intent = nextStartedActivity() ?: return null.also { println("walk: nothing opened") }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }
    }

    /** Runs the main looper's work for a while: lists load on worker threads and post back. */
    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Puts a touch down and up at the centre of [view], as the user taps it. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    @Test
    fun everyControlWithinThreeTouchesOfTheStartShowsInItsWindowAndTakesATouch() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        (1..3).forEach { MediaPickerTest.putMedia("walk$it.png", 1000L + it, bytes = png.toByteArray()) }
        val main = startApp { consent -> check("consent", consent.window!!.decorView) }
        check("main", main.window.decorView)
        playDart { }

        // The pickers of the image editor, the slicer and the pin picker, and the web container; a touch on the album opens
        // the folder list. The collage's picker is the slicer's screen; its route is not walked: the collage opens once in half
        // a second of the clock that each test starts again, and its own tests open it in this sandbox.
        listOf<Pair<String, () -> Unit>>(
            "/mark" to { pushNativeRoute("/mark") },
            "/mark/slicer" to { pushNativeRoute("/mark/slicer") },
            "pins" to { callFromDart("GNB_huabanMedia/chooseMedia", mapOf("params" to mapOf("count" to 1))) },
            "media" to { callFromDart("GNB_media/chooseMedia", mapOf("count" to 1, "mediaType" to "image")) },
            "web" to { pushNativeRoute("/nowhere/page") },
        ).forEach { (screen, way) ->
            val page = open(way) ?: return@forEach faults.plusAssign("$screen opens nothing")
            println("walk: $screen -> ${page.javaClass.name}")
            check(screen, page.window.decorView)
            page.findViewById<View?>(R.id.ll_open_gallery)?.takeIf { it.isShown }?.let { album ->
                val before = shown(page.window.decorView).toSet()
                tap(album)
                check("$screen albums", topWindow(), before)
            }
        }
        // A work opened signed out asks for the sign-in screen; from it, the password reset and the registration.
        val login = open { pushNativeRoute("ttxs://templateEditor/image", mapOf("useWorkId" to 1, "workId" to 5, "editorType" to "image_mark")) }!!
        check("sign-in", login.window.decorView)
        listOf(R.id.mLoginForgetPwdTV, R.id.mLoginRegisterTV).forEach { id ->
            val next = open { tap(login.findViewById(id)) } ?: return@forEach faults.plusAssign("sign-in #$id opens nothing")
            println("walk: sign-in $id -> ${next.javaClass.name}")
            check(next.javaClass.simpleName, next.window.decorView)
            next.finish()
        }
        // The video clip history page (/video/clip) is left out: it loads no engine library, but its sheet hides itself as
        // it is attached (its behavior takes the layout's reset touch for a drag let go below the unlaid parent), so none of
        // its controls is on the screen.

        assertEquals("", faults.joinToString("\n"))
    }

    /** Checks every shown control that code uses on the window [decor]; with WALK_DUMP, prints them and saves a picture. */
    private fun check(screen: String, decor: View, before: Set<View> = emptySet()) {
        shadowOf(Looper.getMainLooper()).idle()
        val window = Rect(0, 0, decor.width, decor.height)
        if (dump) {
            println("walk: screen $screen ${decor.width}x${decor.height}")
            val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File("target/walk").mkdirs()
            File("target/walk/${screen.replace(Regex("[^A-Za-z0-9]+"), "_")}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        for (view in shown(decor)) {
            if (view.id == View.NO_ID || view in before || !usedByCode(view) || !inScrollView(view) || slidOut(view)) continue
            val name = "$screen #${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())}"
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val place = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            if (dump) println("walk:   $name ${view.javaClass.simpleName} ${view.width}x${view.height} at ${at[0]},${at[1]}" +
                ((view as? TextView)?.text?.let { " \"$it\"" } ?: ""))
            when {
                view.width <= 0 || view.height <= 0 -> faults += "$name is ${view.width}x${view.height} px"
                !window.contains(place) -> faults += "$name at $place lies outside its window $window"
                view is AbsListView || view is RecyclerView || view is ViewPager -> {}
                else -> touchTaker(decor, place.exactCenterX(), place.exactCenterY()).let { taker ->
                    val reached = if (view.isClickable || view is EditText) taker != null && taker.isWithin(view)
                    else taker == null || taker.isWithin(view) || view.isWithin(taker)
                    if (!reached) faults += "$name is covered at its centre by ${taker?.javaClass?.simpleName} #${taker?.id}"
                }
            }
        }
    }

    /** The decor view of the window added last. */
    @Suppress("UNCHECKED_CAST")
    private fun topWindow(): View {
        val global = Class.forName("android.view.WindowManagerGlobal")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>).last()
    }

    /** A view that code slid wholly out of its parent, which clips it (a menu shown only in a mode). */
    private fun slidOut(view: View): Boolean = generateSequence(view) { it.parent as? View }.any { child ->
        val parent = child.parent as? ViewGroup
        parent != null && parent.width > 0 && parent.height > 0 &&
            !Rect(0, 0, parent.width, parent.height).intersects(child.left, child.top, child.right, child.bottom)
    }

    private fun usedByCode(view: View) = view.isClickable || view is EditText || (view is ImageView && view.drawable != null) || view is AbsListView ||
        view is RecyclerView || view is ViewPager || (view is TextView && !view.text.isNullOrEmpty())

    /** A view in a scrolling container counts where the container shows it whole: the others are reached by scrolling. */
    private fun inScrollView(view: View): Boolean {
        var parent = view.parent as? View
        while (parent != null) {
            if (parent is ScrollView || parent is NestedScrollView || parent is HorizontalScrollView || parent is AbsListView ||
                parent is RecyclerView || parent is ViewPager) {
                val shown = Rect().also { parent!!.getGlobalVisibleRect(it) }
                val whole = Rect().also { view.getGlobalVisibleRect(it) }
                return whole.width() == view.width && whole.height() == view.height && shown.contains(whole)
            }
            parent = parent.parent as? View
        }
        return true
    }

    private fun View.isWithin(other: View): Boolean = generateSequence(this) { it.parent as? View }.any { it === other }

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList()
    else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: emptyList())

    /** The view that takes a touch put down at (x, y) of the window, found through the groups' touch targets; null if none. */
    private fun touchTaker(decor: View, x: Float, y: Float): View? {
        val time = SystemClock.uptimeMillis()
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        var taker: View? = null
        var group: View? = decor
        while (group is ViewGroup) {
            val target = firstTouchTarget.get(group) ?: break
            taker = targetChild.get(target) as View
            group = taker
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, x, y, 0))
        return taker
    }

    private val firstTouchTarget = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
    private val targetChild = Class.forName("android.view.ViewGroup\$TouchTarget").getDeclaredField("child").apply { isAccessible = true }
}
