package debug

/**
 * Posted (sticky) once a debug web editor package has been unzipped, so the editor page can be
 * preloaded from it.
 */
class DebugUnzipSuccessEvent
