package tips

import com.ixsatix.painter.core.model.BaseElement

/**
 * EventBus event: [element] was added to the team library; the open material menu shows where to find it.
 */
class TipsShowEvent(val element: BaseElement)
