package event

import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean

/** EventBus event: the editor's filter list of one type (text effects, image masks, image effects) was loaded anew. */
class FilterChangedEvent(val type: String, val filters: List<MarkFilterDetailBean>)
