package com.ixsatix.painter.editor.model;

import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.renderer.QRCodeRenderer;
import com.ixsatix.painter.editor.view.qrcode.QRCodeView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 二维码图层
 */
@Deprecated
public class QRCodeElementModel extends ImageElementModel {

    private String message;
    private String name;
    private String iconUrl;
    private String iconShapeType;
    private QRCodeBackground background;
    private QRCodeInfo qrInfo;
    /**
     * resourceBean is not part of toString, so changing it is invisible to areContentDifferent.
     */
    private Object resourceBean;
    private List<BaseElement> elements;
    private List<Float> standardSize;

    /**
     * The constructor overrides whatever the parent's defaults are: unfrozen, unlocked, draggable
     * and resizable.
     */
    public QRCodeElementModel() {
        this.setFrozen(false);
        this.setLock(false);
        this.setDragable(true);
        this.setResizable(true);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconShapeType() {
        return iconShapeType;
    }

    public void setIconShapeType(String iconShapeType) {
        this.iconShapeType = iconShapeType;
    }

    public QRCodeBackground getBackground() {
        return background;
    }

    public void setBackground(QRCodeBackground background) {
        this.background = background;
    }

    public QRCodeInfo getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(QRCodeInfo qrInfo) {
        this.qrInfo = qrInfo;
    }

    public Object getResourceBean() {
        return resourceBean;
    }

    public void setResourceBean(Object resourceBean) {
        this.resourceBean = resourceBean;
    }

    public List<BaseElement> getElements() {
        return elements;
    }

    public void setElements(List<BaseElement> elements) {
        this.elements = elements;
    }

    public List<Float> getStandardSize() {
        return standardSize;
    }

    public void setStandardSize(List<Float> standardSize) {
        this.standardSize = standardSize;
    }

    /**
     * A null list returns null. An empty list returns an empty array. A null entry in the list
     * throws NullPointerException when it is unboxed.
     */
    public float[] getStandardSizeFloat() {
        if (null == standardSize) {
            return null;
        }
        float[] sizeFs = new float[standardSize.size()];
        int i = 0;

        for (Float standardF : standardSize) {
            sizeFs[i] = standardF;
            i++;
        }

        return sizeFs;
    }

    @Override
    public boolean canShowWatermark() {
        return true;
    }

    @Override
    public String getType() {
        // With no type set, this reports "qrCode". The constructor never calls setType.
        return super.getType() == null ? "qrCode" : super.getType();
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean areContentDifferent(StateChangeable newItem) {
        // The diff relies only on toString, so any field that toString leaves out never marks the
        // item as changed.
        if (newItem instanceof QRCodeElementModel) {
            QRCodeElementModel newElement = (QRCodeElementModel) newItem;
            // 目前这里只需要判断内容
            if (!this.toString().equals(newElement.toString())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new QRCodeRenderer();
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup parent) {
        QRCodeView view = new QRCodeView(parent.getContext());
        view.setElement(this);
        view.setLayoutParams(createElementViewLayoutParams());
        return view;
    }

    @NonNull
    @Override
    public String toString() {
        // This string is the diff key. Adding or removing a field here changes what counts as a
        // content change.
        float[] sizeFs = getStandardSizeFloat();

        return super.toStringBuilder()
                .append(" url ").append(getImagePath())
                .append(" message ").append(message)
                .append(" name ").append(name)
                .append(" iconUrl ").append(iconUrl)
                .append(" iconShapeType ").append(iconShapeType)
                .append(" background ").append(null == background ? "" : background.toString())
                .append(" qrInfo ").append(null == qrInfo ? "" : qrInfo.toString())
                .append(" standardSize ").append(null == sizeFs ? "" : Arrays.toString(sizeFs))
                .append(" elements ").append(getElementsString(elements))
                .append(" }")
                .toString();
    }

    public static class QRCodeBackground implements Serializable {
        private String color;
        private String url;
        private List<Float> frame;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<Float> getFrame() {
            return frame;
        }

        public void setFrame(List<Float> frame) {
            this.frame = frame;
        }

        //获取框位置，由 x,y,w,h 转换为 left,top,right,bottom
        public RectF getFrameRectF() {
            // Entries are read as x, y, w, h. For example, [10, 20, 30, 40] gives left 10, top 20,
            // right 40, bottom 60. Missing entries leave their sides at 0, extra entries are
            // ignored, and a null frame gives an empty rect.
            RectF rect = new RectF();
            if (null != frame) {
                for (int i = 0; i < frame.size(); i++) {
                    if (i == 0) {
                        rect.left = frame.get(i);
                    }
                    if (i == 1) {
                        rect.top = frame.get(i);
                    }
                    if (i == 2) {
                        // Right is left plus width, so it depends on index 0 having been read
                        // first in this loop.
                        rect.right = rect.left + frame.get(i);
                    }
                    if (i == 3) {
                        rect.bottom = rect.top + frame.get(i);
                    }
                }
            }
            return rect;
        }

        @NonNull
        @Override
        public String toString() {
            // The frame is printed as a rect. Two frames that convert to the same rect therefore
            // compare equal in the diff.
            return "QRCodeBackground: {" +
                    "  color " + color +
                    " url " + url +
                    " frame " + getFrameRectF().toShortString() +
                    " }";
        }
    }

    public static class QRCodeInfo implements Serializable {
        private String backColor;
        private String borderColor;
        private String frontColor;
        private String frontImage;
        private List<Float> frame;

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public String getFrontColor() {
            return frontColor;
        }

        public void setFrontColor(String frontColor) {
            this.frontColor = frontColor;
        }

        public String getFrontImage() {
            return frontImage;
        }

        public void setFrontImage(String frontImage) {
            this.frontImage = frontImage;
        }

        public List<Float> getFrame() {
            return frame;
        }

        public void setFrame(List<Float> frame) {
            this.frame = frame;
        }

        @Nullable
        public String getFrameString() {
            // The values are joined with commas and no trailing comma. For example, [1.0, 2.5]
            // gives "1.0,2.5". An empty list gives an empty string and a null frame gives null.
            if (null != frame) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < frame.size(); i++) {
                    builder.append(frame.get(i));
                    if (i < frame.size() - 1) {
                        builder.append(",");
                    }
                }
                return builder.toString();
            }
            return null;
        }

        //获取框位置，由 x,y,w,h 转换为 left,top,right,bottom
        public RectF getFrameRectF() {
            // This uses the same x, y, w, h conversion as QRCodeBackground, including zeros for
            // missing entries.
            RectF rect = new RectF();
            if (null != frame) {
                for (int i = 0; i < frame.size(); i++) {
                    if (i == 0) {
                        rect.left = frame.get(i);
                    }
                    if (i == 1) {
                        rect.top = frame.get(i);
                    }
                    if (i == 2) {
                        rect.right = rect.left + frame.get(i);
                    }
                    if (i == 3) {
                        rect.bottom = rect.top + frame.get(i);
                    }
                }
            }
            return rect;
        }

        @NonNull
        @Override
        public String toString() {
            return "QRCodeInfo: {" +
                    "  backColor " + backColor +
                    " borderColor " + borderColor +
                    " frontColor " + frontColor +
                    " frontImage " + frontImage +
                    " frame " + getFrameRectF().toShortString() +
                    " }";
        }
    }


}
