package com.google.net.cronet.granular.cronet_embedded;

public final class R {
   private R() {}
}
