/*
 * Schedules a JobScheduler job for a capture task, with the task id in the job's extras and any
 * network type required, and describes it as a download-stage transfer job. Expedited running is
 * requested on Android 12 and later, important-while-foreground on Android 9 to 11. isValid
 * cancels the job id recorded on a scheduled job and returns true when no pending job with that id
 * is left.
 */
package com.huaban.android.media.capture

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import java.util.UUID

internal class WebMediaCaptureJobScheduler(
  private val context: Context,
) : CaptureResolver {
  private val jobScheduler: JobScheduler =
    context.getSystemService(JobScheduler::class.java)
      ?: throw IllegalStateException("JobScheduler is unavailable")

  override fun resolve(taskId: String): WebMediaCaptureScheduledJob {
    // The job id is the low 31 bits of a random UUID half plus one, so a fresh id is drawn on
    // every call.
    val id = ((UUID.randomUUID().mostSignificantBits and 0x7fffffffL).toInt()) + 1
    val extras =
      PersistableBundle().apply {
        putString("taskId", taskId)
      }
    val builder =
      JobInfo.Builder(id, ComponentName(context, WebMediaCaptureJobService::class.java))
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        .setExtras(extras)
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> builder.setExpedited(true)
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> builder.setImportantWhileForeground(true)
    }
    // Any result other than success throws, so no job description is returned for a job the system
    // refused.
    if (jobScheduler.schedule(builder.build()) != JobScheduler.RESULT_SUCCESS) {
      throw IllegalArgumentException("OS job scheduling failed")
    }
    return WebMediaCaptureScheduledJob(
      taskId = taskId,
      jobKind = "transfer",
      schedulerType = "jobScheduler",
      osJobId = id.toString(),
      stage = "download",
    )
  }

  override fun isValid(job: WebMediaCaptureScheduledJob): Boolean {
    // An osJobId that is not an integer cannot name a job, so it counts as invalid without
    // touching the scheduler.
    val id = job.osJobId.toIntOrNull() ?: return false
    jobScheduler.cancel(id)
    val pending = jobScheduler.allPendingJobs
    return pending.isEmpty() || pending.none { it.id == id }
  }
}
