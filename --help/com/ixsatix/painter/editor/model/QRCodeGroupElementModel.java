package com.ixsatix.painter.editor.model;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.view.group.QRCodeGroupView;

import com.ixsatix.painter.editor.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group that is selected only as a whole. Its icon url lives in metaInfo under the "qrcode" key,
 * not in a field.
 */
public class QRCodeGroupElementModel extends GroupElementModel {

    public static final String CATEGORY = "qrcode";

    @Nullable
    private Object $resourceBean;

    public QRCodeGroupElementModel() {
        // Rotation is enabled for the whole group.
        setRotatable(true);
    }

    @Override
    public boolean canShowWatermark() {
        return true;
    }

    /**
     * A new empty list is returned every time, so a touch never resolves to a child element.
     */
    @NonNull
    @Override
    public List<BaseElement> findSubElementsInTouchPoint(float x, float y) {
        // 需求：二维码图层不允许单独选中子图层，只能整个组
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup parent) {
        QRCodeGroupView view = new QRCodeGroupView(parent.getContext());
        view.setElement(this);
        view.setLayoutParams(createElementViewLayoutParams());
        return view;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private String getIconUrl() {
        // The "qrcode" metadata entry must be a Map with String values. A Map cast fails at once
        // on a non-map, and a non-String value fails when it is read.
        if (getMetaInfo().containsKey(CATEGORY)) {
            Map<String, String> meta = (Map<String, String>) getMetaInfo().get(CATEGORY);
            if (meta != null && meta.containsKey("iconUrl")) {
                return meta.get("iconUrl");
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Set<String> getRemoteUrls() {
        Set<String> urls = super.getRemoteUrls();
        String iconUrl = getIconUrl();
        // The icon is added only when the matcher classes it as remote. Other icon values are left
        // out.
        if (UrlUtils.isRemotePath(iconUrl)) {
            urls.add(iconUrl);
        }
        return urls;
    }

    @NonNull
    @Override
    public Set<String> getLocalImagePaths() {
        Set<String> urls = super.getLocalImagePaths();
        String iconUrl = getIconUrl();
        // The icon is added only when the matcher classes it as local.
        if (UrlUtils.isLocalPath(iconUrl)) {
            urls.add(iconUrl);
        }
        return urls;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> map) {
        super.replaceLocalImagePathWithRemoteUrl(map);

        // The metadata map is changed in place. An icon path with no entry in the map keeps its
        // old value.
        if (getMetaInfo().containsKey(CATEGORY)) {
            Map<String, String> meta = (Map<String, String>) getMetaInfo().get(CATEGORY);
            if (meta != null && meta.containsKey("iconUrl")) {
                String iconUrl = meta.get("iconUrl");
                if (UrlUtils.isLocalPath(iconUrl)) {
                    String replaceUrl = map.get(iconUrl);
                    if (null != replaceUrl) {
                        meta.put("iconUrl", replaceUrl);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> map) {
        super.replaceRemoteUrlWithLocalPath(map);

        // This mirrors the local-to-remote replacement: only a remote icon url that is found in
        // the map is replaced.
        if (getMetaInfo().containsKey(CATEGORY)) {
            Map<String, String> meta = (Map<String, String>) getMetaInfo().get(CATEGORY);
            if (meta != null && meta.containsKey("iconUrl")) {
                String iconUrl = meta.get("iconUrl");
                if (UrlUtils.isRemotePath(iconUrl)) {
                    String replaceUrl = map.get(iconUrl);
                    if (null != replaceUrl) {
                        meta.put("iconUrl", replaceUrl);
                    }
                }
            }
        }
    }

    @Nullable
    public Object getResourceBean() {
        return $resourceBean;
    }

    public void setResourceBean(@Nullable Object resourceBean) {
        this.$resourceBean = resourceBean;
    }
}
