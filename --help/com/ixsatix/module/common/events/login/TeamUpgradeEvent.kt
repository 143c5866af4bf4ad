package com.ixsatix.module.common.events.login

import com.ixsatix.module.common.events.BaseEvent

/**
 * 升级团队通知
 */
class TeamUpgradeEvent : BaseEvent() {

}
