/*
 * Finds the fonts with no local font file, starts one download per missing font through
 * NetworkBridge, and counts the completions on the main thread. The pending counter and failed
 * flag are shared by all the download listeners. They are only changed inside main-thread
 * runnables, so they need no lock.
 */
package font;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.ui.UIHelper;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.module.common.model.FontResource;
import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.util.ArrayList;
import java.util.List;

import app.download.NetworkBridge;

/**
 * Downloads the font files of a design's fonts (fontDir + font name + ".ttf") that are not on the
 * device yet, and answers once on the main thread: all there, or the first failure.
 */
public class FontBatchLoader {

    public interface Callback {
        void onCompleteSuccess(List<FontResource> fonts);

        void onFailure(String errorMessage);
    }

    private final List<FontResource> fonts;
    private Callback callback;
    private int pending;
    private boolean failed;

    public FontBatchLoader(@NonNull List<FontResource> fonts) {
        this.fonts = fonts;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        List<FontResource> missing = new ArrayList<>();
        for (FontResource font : fonts) {
            // contains drops repeated entries by equals, so a font listed twice is downloaded
            // once.
            if (!FontSubsetHelper.INSTANCE.hasFontFile(font.font_name) && !missing.contains(font)) {
                missing.add(font);
            }
        }
        // setCallback must come before start, because every path calls the callback without a null
        // check.
        pending = missing.size();
        if (pending == 0) {
            // Even with nothing to fetch, the answer is posted to the main thread and carries the
            // full input list.
            UIHelper.runOnMainThread(() -> callback.onCompleteSuccess(fonts));
            return;
        }
        for (FontResource font : missing) {
            String path = AppConfig.getInstance().fontDir + font.font_name + ".ttf";
            NetworkBridge.getInstance().start2(font.font_url, path, new FileDownloadSampleListener() {
                @Override
                protected void completed(BaseDownloadTask task) {
                    UIHelper.runOnMainThread(() -> {
                        // Only the last completion with no failure so far reports success; after a
                        // failure, completions are ignored.
                        if (!failed && --pending == 0) {
                            callback.onCompleteSuccess(fonts);
                        }
                    });
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    UIHelper.runOnMainThread(() -> {
                        // Only the first error reaches the callback; later errors are dropped.
                        if (!failed) {
                            failed = true;
                            callback.onFailure("font " + font.font_name + " failed: " + e.getMessage());
                        }
                    });
                }
            });
        }
    }
}
