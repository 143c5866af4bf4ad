package com.huaban.android.events

/**
 * New messages or notifications wait unread: the main screen badges its mine tab.
 */
class NewUnreadEvent
