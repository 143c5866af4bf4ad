package app.download

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import com.liulishuo.filedownloader.util.FileDownloadHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs no service: FileDownloader's declared one is bound as the system would, to the context that
 * FileDownloader keeps. Here the service shares the app's one process, and its set-up takes over the snapshot flow that
 * the app's task launcher set once (in its own process the service's flow is another), so the app's gate is put back.
 */
fun bindFileDownloadService() {
    val held = FileDownloadHelper.getAppContext() as Application
    val service = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
    shadowOf(held).setComponentNameAndServiceForBindService(ComponentName(held, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
    MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
}
