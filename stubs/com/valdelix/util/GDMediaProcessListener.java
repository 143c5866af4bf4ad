// Stand-in for the valdelix media engine SDK: the listener a media task reports to.
package com.valdelix.util;

public interface GDMediaProcessListener {
    void onStart();

    void onProgress(int percent);

    void onCanceled();

    void onError(int errCode);

    void onSuccess();
}
