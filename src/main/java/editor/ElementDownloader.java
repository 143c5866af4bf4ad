/*
 * Gathers the remote urls of elements, given directly or flattened out of layouts, keeps those
 * with no local copy in the cache, and fetches them in one DAMFile request. isDownloaded runs the
 * same url check without downloading anything. Results reach the Callback from the download
 * listener, or straight away on the caller's thread when nothing is missing.
 */
package editor;

import androidx.annotation.NonNull;

import com.ixsatix.damfs.DAMFSFileUtils;
import com.ixsatix.damfs.DAMFile;
import com.ixsatix.damfs.DAMFileDownloadListener;
import com.ixsatix.damfs.DAMFileItemModel;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Brings the remote files of a material's elements (images, masks ...) into the local file cache
 * (DAMFS), so that an editor can open the material offline.
 */
public class ElementDownloader {

    public interface Callback {
        void onDownloadSuccess();

        void onDownloadFailure();
    }

    public void downloadElements(@NonNull List<BaseElement> elements, @NonNull Callback callback) {
        download(missingUrls(elements), callback);
    }

    public void downloadLayouts(@NonNull List<PainterInfo.Layout> layouts, @NonNull Callback callback) {
        download(missingUrls(elementsOf(layouts)), callback);
    }

    /** Whether every remote file of the material's element or layouts is in the local cache. */
    public static boolean isDownloaded(@NonNull MarkMaterialContentBean content) {
        List<BaseElement> elements = new ArrayList<>();
        // The single content element wins over the layouts; when both are null the list stays
        // empty and the material counts as downloaded.
        if (content.getContentElement() != null) {
            elements.add(content.getContentElement());
        } else if (content.getContentLayouts() != null) {
            elements.addAll(elementsOf(content.getContentLayouts()));
        }
        return missingUrls(elements).isEmpty();
    }

    private static List<BaseElement> elementsOf(List<PainterInfo.Layout> layouts) {
        List<BaseElement> elements = new ArrayList<>();
        for (PainterInfo.Layout layout : layouts) {
            elements.addAll(layout.getAllElements(true));
        }
        return elements;
    }

    private static List<String> missingUrls(Collection<BaseElement> elements) {
        // A LinkedHashSet drops urls shared by several elements and keeps first-seen order:
        // elements with urls [A, B] and [A, C], none cached, give [A, B, C].
        Set<String> urls = new LinkedHashSet<>();
        for (BaseElement element : elements) {
            for (String url : element.getRemoteUrls()) {
                if (DAMFSFileUtils.getLocalPathIfExists(url) == null) {
                    urls.add(url);
                }
            }
        }
        return new ArrayList<>(urls);
    }

    /** Success once every file is cached; a file that fails fails the whole download. */
    private void download(List<String> urls, Callback callback) {
        // With nothing missing, no request is made and success is reported synchronously, before
        // downloadElements or downloadLayouts returns.
        if (urls.isEmpty()) {
            callback.onDownloadSuccess();
            return;
        }
        DAMFile.Companion.download(urls, false, new DAMFileDownloadListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onError(String errorMsg) {
                // The error message is dropped; the callback only learns that the download failed.
                callback.onDownloadFailure();
            }

            @Override
            public void onSuccess(List<DAMFileItemModel> items) {
                // A successful batch can still hold failed items; the first one found reports
                // failure, and success is then not reported.
                for (DAMFileItemModel item : items) {
                    if (item.isFailed()) {
                        callback.onDownloadFailure();
                        return;
                    }
                }
                callback.onDownloadSuccess();
            }
        });
    }
}
