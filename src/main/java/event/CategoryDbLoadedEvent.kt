package event

/** EventBus event: the material categories of one function type and category type were read from the database. */
class CategoryDbLoadedEvent(val functionType: String?, val categoryType: Int)
