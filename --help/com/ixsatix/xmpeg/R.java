package com.ixsatix.xmpeg;

public final class R {

    private R() {}
}
