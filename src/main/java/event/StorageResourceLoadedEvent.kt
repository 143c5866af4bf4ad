package event

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

/** EventBus event: a page of the user's stored materials of one function type was loaded (or failed). */
class StorageResourceLoadedEvent(
    val functionType: String?,
    val list: List<ImageMarkResourceBean>,
    val isSuccess: Boolean,
    val isCompleted: Boolean,
    val isLastPage: Boolean
)
