package tasks

/**
 * The base of the task messages that the web pages post on the EventBus.
 */
open class TaskBase
