package event

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

/** EventBus event: the user's stored materials of one function type changed (one added or deleted). */
class StorageListChangedEvent(val functionType: String?, val list: List<ImageMarkResourceBean>)
