package navigator;

/**
 * What a MagicIndicator shows: told when the indicator attaches it and when it lets it go, and the
 * pager's scroll events the indicator passes on.
 */
public interface IndicatorNavigator {
    void onAttached();

    void onDetached();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
