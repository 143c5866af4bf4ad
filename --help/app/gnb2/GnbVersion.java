package app.gnb2;

public final class GnbVersion {
    public static final GnbVersion INSTANCE = new GnbVersion();

    private GnbVersion() {}

    /**
     * Static, so callers read the version without going through INSTANCE.
     */
    public static final String getVersion() {
        return "GNB/0.3.77";
    }
}
