package com.ixsatix.module.ttxs.imageedit.works.download

import com.ixsatix.painter.core.model.PainterInfo

/**
 * What ResourceDownloaderTask downloads: the remote files and fonts of these pages. With enabled, the
 * file store retries failed files once and missing fonts count as a partial success; without it, a
 * missing font fails the task.
 */
class DownloadBean(val painterInfoList: List<PainterInfo>, val enabled: Boolean)
