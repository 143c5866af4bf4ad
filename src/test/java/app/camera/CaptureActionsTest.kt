/*
 * Checks that an action wrapped by CaptureActions.timeout finishes together with the action it
 * wraps. The Session fake records only which actions are added and removed, and every other
 * session call returns null or does nothing. The test delivers the frame callbacks by hand: start,
 * then one started frame, then one completed result. It then checks the done flag, the listener
 * count and that the session holds no action.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaptureActionsTest {

    /** A session that only keeps which actions are running. */
    private class Session : CameraSession {
        /**
         * The test's only view of registration: if it is empty at the end, whatever start added
         * was removed again.
         */
        val actions = mutableListOf<CaptureListener>()
        override fun removeAction(action: CaptureListener) { actions.remove(action) }
        override fun addAction(action: CaptureListener) { actions.add(action) }
        override fun abortAction(action: CaptureListener) {}
        override fun getLastResult(action: CaptureListener): TotalCaptureResult? = null
        override fun getCharacteristics(action: CaptureListener): CameraCharacteristics? = null
        override fun createRequestBuilder(action: CaptureListener): CaptureRequest.Builder? = null
        override fun updateRequest(action: CaptureListener, builder: CaptureRequest.Builder) {}
    }

    /** An action wrapped in a timeout completes on its first frame: the timeout completes with it, once. */
    @Test
    fun timeoutCompletesWithTheActionItWraps() {
        val session = Session()
        // Sets the COMPLETED state on its first completed result, so a single frame is enough to
        // finish it.
        val oneFrame = object : CaptureAction() {
            override fun onCaptureCompleted(session: CameraSession, request: CaptureRequest?, result: TotalCaptureResult?) {
                setState(CaptureActions.COMPLETED)
            }
        }
        // The test never reaches the 3000 limit, because it delivers both frames directly and at
        // once.
        val timeout = CaptureActions.timeout(3000, oneFrame)
        // Counts every completion callback, so a second delivery would show up as 2.
        var completed = 0
        timeout.addListener(object : CompletionListener() {
            override fun onCompleted(action: CaptureListener) { completed++ }
        })
        timeout.start(session)
        // The first frame starts the action, and its result completes it.
        timeout.onCaptureStarted(session, null)
        timeout.onCaptureCompleted(session, null, null)

        assertTrue(timeout.isDone)
        assertEquals(1, completed)
        assertTrue(session.actions.isEmpty())
    }
}
