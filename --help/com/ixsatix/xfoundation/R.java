package com.ixsatix.xfoundation;

public final class R {
    private R() {
    }
}
