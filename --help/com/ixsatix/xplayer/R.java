package com.ixsatix.xplayer;

public final class R {

    private R() {}
}
