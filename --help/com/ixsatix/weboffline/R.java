package com.ixsatix.weboffline;

public final class R {

    private R() {
    }
}
