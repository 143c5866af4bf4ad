package com.ixsatix.fgui;

public final class R {
    private R() {}
}
