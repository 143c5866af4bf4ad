package com.ixsatix.foundations.framework.security;

public @interface QVMProtect {
}
