package logging

/**
 * LogManager.init passes every field through decrypt before use.
 */
class LogConfig(
    val project: String,
    val logstore: String,
    val endpoint: String,
    val accessKeyId: String,
    val accessKeySecret: String,
)
