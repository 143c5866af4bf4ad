package event

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

/** EventBus event: a page of a material category was loaded (or failed); the category's list shows its load-more state. */
class CategoryResourceLoadedEvent(
    val categoryId: String?,
    val isSuccess: Boolean,
    val list: List<ImageMarkResourceBean>?,
    val isCompleted: Boolean,
    val isLastPage: Boolean
)
