package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemeRouterTest {

    class TargetActivity : Activity()

    @Test
    fun routeStringOpensThePageThatRegisteredIt() {
        val app = RuntimeEnvironment.getApplication()
        // Routed as a native-only start does.
        withoutInterceptors {
            SchemeRouter.register("ttxs://editor/test_page") { context: Context, _, queryMap ->
                context.startActivity(Intent(context, TargetActivity::class.java)
                    .putExtra("id", queryMap["id"]?.toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                true
            }

            // The scheme form and the path form name the same route; the query reaches the handler.
            SchemeRouter.navigate(app, "/editor/test_page?id=42", emptyMap())
        }

        val started = shadowOf(app).nextStartedActivity
        assertEquals(TargetActivity::class.java.name, started.component?.className)
        assertEquals("42", started.getStringExtra("id"))
    }
}
