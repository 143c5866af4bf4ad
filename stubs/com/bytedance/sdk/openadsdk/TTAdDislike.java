// Stand-in for the Pangle (CSJ) ad SDK: the dislike dialog's callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }

        default void onSelected(int position, String value) {
        }

        void onCancel();
    }
}
