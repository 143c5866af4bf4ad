package app.bridge3;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface WebPinBridge {
    /**
     * Neither event declares JSONException, and non-null is enforced by annotation only.
     */
    public void postWebImagePinEvent(@NotNull String imageUrl, @NotNull String isScrollTo, @NotNull String listen);

    public void postWebMediaPinsEvent(@NotNull String imageUrl, @NotNull List<? extends Object> isScrollTo);
}
