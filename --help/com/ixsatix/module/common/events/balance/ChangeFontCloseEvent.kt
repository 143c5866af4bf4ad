package com.ixsatix.module.common.events.balance

/**
 * Carries no fields; the class type itself is the whole message.
 */
class ChangeFontCloseEvent {

}
