package com.ixsatix.painter.editor.model;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ImageSlice;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.R;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.view.tag.TagGroupView;

import com.ixsatix.painter.editor.element.text.helper.TextElementHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tag element: a group holding a nine-patch background and a text element, whose skin, direction
 * and highlight state decide the background image and the text color.
 */
public class TagElementModel extends GroupElementModel {

    public final static String TYPE = "tag";
    public final static String DIRECTION_LEFT = "left";
    public final static String DIRECTION_RIGHT = "right";
    public static final String TAG = "TagElementModel";
    @Nullable
    private SkinBean skin;
    @Nullable
    private String direction;
    private boolean highlighted;
    private String highLightedTextColor = "#000000FF";

    public TagElementModel() {
        setDragable(true);
    }

    /**
     * Returns the bounds of the given text element. For null it stays (-1, -1, -1, -1), so width
     * and height are 0.
     */
    private static RectF calculateTextElementsRect(TextElementModel textElementModel) {
        RectF rectF = new RectF(-1, -1, -1, -1);
        if (textElementModel != null) {
            //碰撞和尺寸计算，仅取所有的textElements外接矩形
            if (FloatUtils.isEqual(rectF.left, -1)) {
                rectF.left = textElementModel.getLeft();
            } else if (rectF.left > textElementModel.getLeft()) {
                rectF.left = textElementModel.getLeft();
            }
            if (FloatUtils.isEqual(rectF.top, -1)) {
                rectF.top = textElementModel.getTop();
            } else if (rectF.top > textElementModel.getTop()) {
                rectF.top = textElementModel.getTop();
            }
            float right = textElementModel.getWidth() + textElementModel.getLeft();
            if (FloatUtils.isEqual(rectF.right, -1)) {
                rectF.right = right;
            } else if (rectF.right < right) {
                rectF.right = right;
            }
            float bottom = textElementModel.getHeight() + textElementModel.getTop();
            if (FloatUtils.isEqual(rectF.bottom, -1)) {
                rectF.bottom = bottom;
            } else if (rectF.bottom < bottom) {
                rectF.bottom = bottom;
            }
        }
        return rectF;
    }

    /**
     * Any direction other than "left", including null, uses the right-hand images. Nothing changes
     * without a skin.
     */
    private void updateElementsByHighLightedOrDirection() {
        NinePatchElementModel ninePatchElementModel = getNinePatchSubElementModel();
        if (ninePatchElementModel != null) {
            if (DIRECTION_LEFT.equalsIgnoreCase(direction)) {
                if (skin != null) {
                    ninePatchElementModel.setUrl(highlighted ? skin.getLeftHighlightedImage() : skin.getLeftImage());
                }
            } else {
                if (skin != null) {
                    ninePatchElementModel.setUrl(highlighted ? skin.getRightHighlightedImage() : skin.getRightImage());
                }
            }
        }

        TextElementModel textElementModel = getTextSubElementModel();
        if (textElementModel != null) {
            if (skin != null) {
                textElementModel.setColor(highlighted ? skin.getHighlightedColor() : skin.getColor());
            }
        }
    }

    /**
     * 更新九宫格图和文字位置信息
     */
    private void updateElementsByMirrorClick() {
        NinePatchElementModel ninePatchElementModel = getNinePatchSubElementModel();
        BaseElement textElementModel = getTextSubElementModel();
        if (ninePatchElementModel != null && textElementModel != null) {
            // Swaps the left and right slice insets so the background stretches the mirrored way.
            ImageSlice slice = ninePatchElementModel.getImageSlice();
            if (slice != null) {
                float left = slice.getLeft();
                slice.setLeft(slice.getRight());
                slice.setRight(left);
            }

            // Mirrors the text inside the group width, e.g. width 200 with text at left 20 and
            // width 100 moves the text to left 80.
            float leftUnmirror = textElementModel.getLeft() + textElementModel.getWidth();
            textElementModel.setLeft(getWidth() - leftUnmirror);
        }
    }

    @Override
    public boolean areContentDifferent(StateChangeable old) {
        // Compares the toString() output, so only fields printed there count as a content change.
        // An old state of another type never counts as different.
        if (old instanceof TagElementModel) {
            TagElementModel oldGroup = (TagElementModel) old;
            return !StringUtils.isEqual(this.toString(), oldGroup.toString());
        }
        return false;
    }

    /**
     * Tags cannot be rotated by gesture.
     */
    @Override
    public void onRotate(float angleDelta, boolean fromUser) {
    }

    /**
     * Gesture scaling is turned off by always returning 1. onSuperScale still reaches the group
     * scaling.
     */
    @Override
    public float onScale(float nx, float ny, float scale, boolean fromUser) {
        return 1;
    }

    @Override
    public boolean checkInTouchPoint(float x, float y) {
        // The touch point is truncated to whole pixels before the hit test.
        return getRegionInCanvas(true).contains((int) x, (int) y);
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup parent) {
        TagGroupView tagGroupView = new TagGroupView(parent.getContext());
        tagGroupView.setElement(this);
        tagGroupView.setLayoutParams(this.createElementViewLayoutParams());
        return tagGroupView;
    }

    public void doHighLightedByClick() {
        // The flag flips even without a skin. Only the sub-elements are left unchanged then, and
        // listeners are still notified.
        setHighlighted(!highlighted);
        if (skin != null) {
            updateElementsByHighLightedOrDirection();
        }

        notifyOnUpdate();
    }

    public void doMirrorByClick() {
        // Positions are mirrored before the direction flips, and the images are picked after, so
        // they match the new direction. A null direction becomes "left".
        updateElementsByMirrorClick();
        setDirection(DIRECTION_LEFT.equalsIgnoreCase(direction) ? DIRECTION_RIGHT : DIRECTION_LEFT);
        updateElementsByHighLightedOrDirection();
        notifyOnUpdate();
        // Marks the change as a MIRROR gesture before reporting it as complete.
        markGestureOperated();
        setGestureType(BaseElement.GestureType.MIRROR);
        notifyOperateComplete();
    }

    @NonNull
    @Override
    public List<BaseElement> findSubElementsInTouchPoint(float x, float y) {
        // Sub-elements are never hit individually, so a touch always selects the whole tag.
        return new ArrayList<>();
    }

    /**
     * Fills missing text defaults, then grows the background and the group by however much the
     * text layout changed. Does nothing unless both sub-elements exist.
     */
    public void fixedTagModel() {
        BaseElement ninePatchElementModel = getNinePatchSubElementModel();
        TextElementModel textElementModel = getTextSubElementModel();
        if (ninePatchElementModel != null && textElementModel != null) {
            if (getTextPadding() == null) {
                // Missing padding becomes four zeros.
                ArrayList<Float> padding = new ArrayList<>();
                padding.add(0f);
                padding.add(0f);
                padding.add(0f);
                padding.add(0f);
                textElementModel.setPadding(padding);
            }

            if (textElementModel.getPlaceholder() == null) {
                textElementModel.setPlaceholder(textElementModel.getContent());
            }

            if (TextUtils.isEmpty(textElementModel.getWritingMode())) {
                textElementModel.setWritingMode("horizontal-tb");
            }

            if (textElementModel.getLineHeight() == 0f) {
                textElementModel.setLineHeight(1.2f);
            }

            // The bounds are taken before and after the layout update. Their difference is the
            // growth, e.g. text width 100 -> 130 widens a 160 background to 190 and a 200 group to
            // 230.
            RectF initRect = calculateTextElementsRect(textElementModel);
            TextElementHelper.updateTextLayout(getTextSubElementModel(), false);
            RectF fixedRect = calculateTextElementsRect(textElementModel);
            SizeF sizeF = TextElementHelper.measureTextSize(textElementModel);

            float deltaWidth = fixedRect.width() - initRect.width();
            ninePatchElementModel.setWidth(ninePatchElementModel.getWidth() + deltaWidth);
            setWidth(this.getWidth() + deltaWidth);

            float deltaHeight = fixedRect.height() - initRect.height();
            ninePatchElementModel.setHeight(ninePatchElementModel.getHeight() + deltaHeight);

            setHeight(getHeight() + deltaHeight);

            // The text box then takes its measured size.
            textElementModel.setWidth(sizeF.getWidth());
            textElementModel.setHeight(sizeF.getHeight());

            // Re-applies the skin image and color for the current state.
            updateElementsByHighLightedOrDirection();
        }
    }

    public int getBackgroundHeight() {
        BaseElement ninePatchElementModel = getNinePatchSubElementModel();
        if (ninePatchElementModel != null) {
            return (int) ninePatchElementModel.getHeight();
        }
        return 0;
    }

    public float getBackgroundNaturalHeight() {
        NinePatchElementModel ninePatchElementModel = getNinePatchSubElementModel();
        if (ninePatchElementModel != null) {
            // The value is truncated to a whole number before being returned as float.
            return (int) ninePatchElementModel.getNaturalHeight();
        }
        return 0;
    }

    public float getBackgroundNaturalWidth() {
        NinePatchElementModel ninePatchElementModel = getNinePatchSubElementModel();
        if (ninePatchElementModel != null) {
            return (int) ninePatchElementModel.getNaturalWidth();
        }
        return 0;
    }

    public int getBackgroundWidth() {
        BaseElement ninePatchElementModel = getNinePatchSubElementModel();
        if (ninePatchElementModel != null) {
            return (int) ninePatchElementModel.getWidth();
        }
        return 0;
    }

    public String getDirection() {
        return direction;
    }

    @Override
    public int getElementBoxPadding(boolean isCanvas) {
        // On the canvas the padding is divided by the global scale so it keeps the same size on
        // screen, e.g. 8 px at scale 2 gives 4.
        return Math.round((isCanvas ? 1 / getGlobalScale() : 1) * IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.core_element_box_common_padding));
    }

    @Nullable
    public ImageSlice getImageSlice() {
        NinePatchElementModel ninePatchElementModel = getNinePatchSubElementModel();
        if (ninePatchElementModel != null) {
            return ninePatchElementModel.getImageSlice();
        }
        return null;
    }

    /**
     * Returns the first nine-patch child, or null if there is none.
     */
    public NinePatchElementModel getNinePatchSubElementModel() {
        List<BaseElement> baseElements = getElements();
        if (baseElements.isEmpty()) {
            return null;
        }
        for (BaseElement baseElement : baseElements) {
            if (baseElement instanceof NinePatchElementModel) {
                return (NinePatchElementModel) baseElement;
            }
        }
        return null;
    }

    @Nullable
    public SkinBean getSkinBean() {
        return skin;
    }

    public String getTextColor() {
        if (skin != null) {
            return skin.getColor();
        }
        return "";
    }

    @Nullable
    public String getTextContent() {
        TextElementModel textElementModel = getTextSubElementModel();
        // Returns null when the text element has no padding, even if it has content.
        if (textElementModel != null && textElementModel.getPadding() != null) {
            return textElementModel.getContent();
        }
        return null;
    }

    @Nullable
    public List<Float> getTextPadding() {
        BaseElement textElementModel = getTextSubElementModel();
        if (textElementModel != null && textElementModel.getPadding() != null) {
            return textElementModel.getPadding();
        }
        return null;
    }

    public String getTextPlaceHolder() {
        TextElementModel textElementModel = getTextSubElementModel();
        if (textElementModel != null) {
            return textElementModel.getPlaceholder();
        }
        return null;
    }

    /**
     * Returns the first text child, or null if there is none.
     */
    @Nullable
    public TextElementModel getTextSubElementModel() {
        List<BaseElement> baseElements = getElements();
        if (baseElements.isEmpty()) {
            return null;
        }
        for (BaseElement baseElement : baseElements) {
            if (baseElement instanceof TextElementModel) {
                return (TextElementModel) baseElement;
            }
        }
        return null;
    }

    @Override
    public String getType() {
        // Falls back to "tag" when no type was set.
        return super.getType() == null ? TYPE : super.getType();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean isIgnoreNotifyBatch() {
        return true;
    }

    @Override
    public void notifyOnUpdate() {
        super.notifyOnUpdate();
    }

    public float onSuperScale(float nx, float ny, float scale, boolean fromUser) {
        return super.onScale(nx, ny, scale, fromUser);
    }

    public void setContent(String content) {
        TextElementModel textElementModel = getTextSubElementModel();
        if (textElementModel != null) {
            textElementModel.setContent(content);
        }
    }

    public void setDirection(@Nullable String direction) {
        this.direction = direction;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSkinBean(@Nullable SkinBean skin) {
        this.skin = skin;
    }

    public void setTextPlaceHolder(String placeHolder) {
        TextElementModel textElementModel = getTextSubElementModel();
        if (textElementModel != null) {
            textElementModel.setPlaceholder(placeHolder);
        }
    }

    /**
     * This output drives areContentDifferent, so any field added here becomes part of change
     * detection. The skin images are printed only when a play point is set.
     */
    @Override
    public String toString() {
        TextElementModel textElementModel = getTextSubElementModel();
        StringBuilder stringBuilder = toStringBuilder()
                .append(" textColor ")
                .append(getTextColor())
                .append(" highlightedTextColor ")
                .append(highLightedTextColor);

        if (skin != null && skin.getPlayPoint() != null) {
            stringBuilder
                    .append(" imageLeft ")
                    .append(skin.getLeftImage())
                    .append(" imageLeftHighlighted ")
                    .append(skin.getLeftHighlightedImage())
                    .append(" imageRight ")
                    .append(skin.getRightImage())
                    .append(" imageRightHighlighted ")
                    .append(skin.getRightHighlightedImage())
                    .append(" playPoint ")
                    .append(Arrays.toString(skin.getPlayPoint().toArray()));
        }
        if (getTextSubElementModel() != null && getTextSubElementModel().getPadding() != null) {
            stringBuilder.append(" textInset ");
            stringBuilder.append(Arrays.toString(getTextPadding().toArray()));
        }
        if (getNinePatchSubElementModel() != null && getNinePatchSubElementModel().getImageSlice() != null) {
            int[] imageSlice = getNinePatchSubElementModel().getImageSlice().toArray();
            stringBuilder.append(" imageSlice ");
            stringBuilder.append(Arrays.toString(imageSlice));
        }
        return stringBuilder
                .append(" direction ")
                .append(direction)
                .append(" highlighted ")
                .append(highlighted)
                .append(" placeholder ")
                .append(textElementModel == null ? "" : textElementModel.getPlaceholder())
                .append(" content ")
                .append(textElementModel == null ? "" : textElementModel.getContent())
                .append(" }")
                .toString();
    }

    @Override
    public TagElementModel clone() {
        TagElementModel tagElementModel = (TagElementModel) super.clone();
        if (skin != null) {
            // The skin is copied so the clone can change it apart from this tag. SkinBean.clone is
            // a field copy, so the play point object is still shared.
            tagElementModel.skin = skin.clone();
        }
        return tagElementModel;
    }

    @Override
    public boolean canShowWatermark(){
        return true;
    }

    /**
     * Skin data: text colors and left/right background images, each in normal and highlighted
     * form, plus a play point.
     */
    public static class SkinBean implements Serializable, Cloneable {
        private String color;
        private String highlightedColor;
        private String leftHighlightedImage;
        private String leftImage;
        private SkinBean.PlayPointBean playPoint;
        private String rightHighlightedImage;
        private String rightImage;

        public String getColor() {
            return color;
        }

        public String getHighlightedColor() {
            return highlightedColor;
        }

        public String getLeftHighlightedImage() {
            return leftHighlightedImage;
        }

        public String getLeftImage() {
            return leftImage;
        }

        public SkinBean.PlayPointBean getPlayPoint() {
            return playPoint;
        }

        public String getRightHighlightedImage() {
            return rightHighlightedImage;
        }

        public String getRightImage() {
            return rightImage;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setHighlightedColor(String highlightedColor) {
            this.highlightedColor = highlightedColor;
        }

        public void setLeftHighlightedImage(String leftHighlightedImage) {
            this.leftHighlightedImage = leftHighlightedImage;
        }

        public void setLeftImage(String leftImage) {
            this.leftImage = leftImage;
        }

        public void setPlayPoint(SkinBean.PlayPointBean playPoint) {
            this.playPoint = playPoint;
        }

        public void setRightHighlightedImage(String rightHighlightedImage) {
            this.rightHighlightedImage = rightHighlightedImage;
        }

        public void setRightImage(String rightImage) {
            this.rightImage = rightImage;
        }

        @Nullable
        @Override
        public SkinBean clone() {
            try {
                return (SkinBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static class PlayPointBean implements Serializable, Cloneable {
            private int x;
            private int y;

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public void setX(int x) {
                this.x = x;
            }

            public void setY(int y) {
                this.y = y;
            }

            public int[] toArray() {
                return new int[]{x, y};
            }

            @Nullable
            @Override
            public PlayPointBean clone() {
                try {
                    return (PlayPointBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }
}
