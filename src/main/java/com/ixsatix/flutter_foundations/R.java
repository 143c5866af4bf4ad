package com.ixsatix.flutter_foundations;

public final class R {
    private R() {}
}
