package audioimport

/**
 * An audio file the Wi-Fi import received, saved under [fileName] in the folder the import serves.
 */
class AudioImportEvent(val fileName: String)
