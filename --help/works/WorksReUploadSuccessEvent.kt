package works

import com.ixsatix.module.ttxs.imageedit.works.WorksModel

/**
 * EventBus event: a work saved while offline was uploaded again; work is its server record.
 */
class WorksReUploadSuccessEvent(val work: WorksModel)
