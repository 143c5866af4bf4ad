package event

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

/** EventBus event: the recently used materials of one function type were loaded. */
class RecentResourceLoadedEvent(val functionType: String?, val list: List<ImageMarkResourceBean>)
