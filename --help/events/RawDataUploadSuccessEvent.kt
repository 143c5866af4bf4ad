package events

/**
 * Posted on the EventBus when a local file's raw data has been uploaded to newRemoteUrl.
 */
class RawDataUploadSuccessEvent(val localUrl: String, val newRemoteUrl: String)
