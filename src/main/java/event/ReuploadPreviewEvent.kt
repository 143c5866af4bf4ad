package event

/**
 * EventBus event: a work's previews were uploaded again; [previewUrls] the new preview urls, comma-separated.
 */
class ReuploadPreviewEvent(val previewUrls: String)
