package com.ixsatix.foundations.mario;

/**
 * 描述：热补丁更新加载完成的事件
 */

public class MarioLoadSuccessEvent {
}
