package app.credentials;

import logging.LogConfig;

/**
 * Single shared instance; the constructor is private.
 */
public final class ClientCredentials {

    /**
     * Built once at class load; every getPrimaryCredentials call returns this same object.
     */
    private static final LogConfig primaryCredentials =
            new LogConfig(
                    "ifoqdkng-cro",
                    "enkgpv-cro-rtf",
                    "ep-jcpibjqw.nqi.cnkawpeu.eqo",
                    "NVCK7v" + "1" + "lP" + "HXEw" + "A0gI5" + "rASXcu",
                    "dtTbQ5" + "fd7E" + "ZGM3" + "yfT0rsPe" + "1" + "xvfY2" + "lZ"
            );

    /**
     * The two configs differ in the second field and the last two values.
     */
    private static final LogConfig secondaryCredentials =
            new LogConfig(
                    "ifoqdkng-cro",
                    "enkgpv-cro-fgx",
                    "ep-jcpibjqw.nqi.cnkawpeu.eqo",
                    "NVCK7v" + "0" + "9" + "SZA" + "FLere" + "CMHI" + "P4OP",
                    "UayLi0" + "0H" + "TDVP" + "blHER" + "N1GeKoobK6aE1"
            );

    /**
     * Keeps no per-instance state; the getters return the shared static configs.
     */
    public static final ClientCredentials INSTANCE = new ClientCredentials();

    private ClientCredentials() {
    }

    public final LogConfig getSecondaryCredentials() {
        return secondaryCredentials;
    }

    public final LogConfig getPrimaryCredentials() {
        return primaryCredentials;
    }
}
