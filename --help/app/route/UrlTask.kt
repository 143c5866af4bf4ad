package app.route

import tasks.TaskBase

/**
 * Stores only the URL and the enabled flag; everything else comes from TaskBase.
 */
internal class UrlTask(private val url: String, private val enabled: Boolean) : TaskBase()
