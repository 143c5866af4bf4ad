package event

/** EventBus event: the hosting screen shows the legacy page again; the page gets {"type":"pageShow"}. */
class PageShowEvent
