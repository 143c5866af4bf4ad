package navigator;

/**
 * What a MagicIndicator shows: told when the indicator attaches it and when it lets it go.
 */
public interface IndicatorNavigator {
    void onAttached();

    void onDetached();
}
