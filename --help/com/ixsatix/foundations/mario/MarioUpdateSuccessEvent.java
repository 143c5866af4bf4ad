package com.ixsatix.foundations.mario;

/**
 * 描述：热补丁更新完成的事件
 */

public class MarioUpdateSuccessEvent {
}
