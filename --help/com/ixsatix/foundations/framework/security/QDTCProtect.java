package com.ixsatix.foundations.framework.security;

public @interface QDTCProtect {
}
