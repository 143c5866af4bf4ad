package com.ixsatix.foundations.framework.config;

/**
 * 环境变量改变事件
 */
public class EnvironmentChangeEvent {
}
