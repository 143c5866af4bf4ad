package com.ixsatix.huaban_flutter;

public final class R {
    private R() {
    }
}
