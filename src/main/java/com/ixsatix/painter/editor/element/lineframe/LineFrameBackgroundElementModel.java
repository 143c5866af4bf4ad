/*
 * Holds the background layer behind a line frame: a fill colour or a background image, plus the
 * PathElementModel frames that outline it. The element stretches over its parent, is laid out as a
 * background, never takes touches, and is drawn by LineFrameBackgroundRenderer inside the
 * LineFrameBackgroundView that createElementView builds. Its change check compares toString
 * output, which carries the image and colour but not the frame paths. Changes to the paths
 * therefore depend on setLineFrames sending its own update notification.
 */
package com.ixsatix.painter.editor.element.lineframe;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;

import com.ixsatix.painter.core.utils.LayoutType;

import java.util.ArrayList;
import java.util.List;


/**
 * 图片边框蒙层背景，包括两部分
 * 1、颜色或者图片填充
 * 2、边框path数据
 */
public class LineFrameBackgroundElementModel extends BaseElement {

    public static final String TYPE = "lineFrameBackground";

    /**
     * Default fill colour string; because it is non-empty, hasBackground returns true for a new
     * instance until both colour and image are cleared.
     */
    private String color = "#000000FF";

    private String backgroundImage;

    /**
     * Marked transient, so serializers that honour the modifier skip it; after such a round trip
     * it can be null, which getLineFrames and clone both guard against.
     */
    private transient List<PathElementModel> lineFrames = new ArrayList<>();

    public LineFrameBackgroundElementModel() {
        this.setType(TYPE);
    }


    @Override
    public boolean isIgnoreNotifyBatch() {
        return true;
    }

    @Override
    public boolean checkInTouchPoint(float x, float y) {
        return false;
    }


    /**
     * Two states count as different only when their toString output differs, so the base builder's
     * text plus image and colour decide; editing the frame list alone reports no difference.
     */
    @Override
    public boolean areContentDifferent(StateChangeable newState) {
        if (newState instanceof LineFrameBackgroundElementModel) {
            LineFrameBackgroundElementModel avatarElementModel = (LineFrameBackgroundElementModel) newState;
            return !StringUtils.isEqual(this.toString(), avatarElementModel.toString());
        }
        return false;
    }

    @Override
    public boolean isMatchParent() {
        return true;
    }


    @NonNull
    @Override
    public LineFrameBackgroundRenderer createRenderer() {
        return new LineFrameBackgroundRenderer();
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup viewGroup) {
        LineFrameBackgroundView elementView = new LineFrameBackgroundView(viewGroup.getContext());
        elementView.setElement(this);
        elementView.setLayoutParams(this.createElementViewLayoutParams());
        return elementView;
    }


    @Override
    public LineFrameBackgroundElementModel clone() {
        // super.clone copies the list reference, so a fresh list is installed and each path is
        // cloned into it; without this the copy and the original would share and mutate the same
        // frames. A null or empty source yields an empty list.
        LineFrameBackgroundElementModel newClone = (LineFrameBackgroundElementModel) super.clone();
        newClone.lineFrames = new ArrayList<>();
        if (this.lineFrames != null && this.lineFrames.size() > 0) {
            for (PathElementModel pathElementModel : this.lineFrames) {
                newClone.lineFrames.add(pathElementModel.clone());
            }
        }
        return newClone;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String getLayoutType() {
        return LayoutType.BACKGROUND;
    }

    /**
     * Recreates the list on demand, so callers always get a non-null list they can add to.
     */
    public List<PathElementModel> getLineFrames() {
        if (lineFrames == null) {
            lineFrames = new ArrayList<>();
        }
        return lineFrames;
    }

    @Override
    public String getType() {
        return super.getType() == null ? TYPE : super.getType();
    }

    public boolean hasBackground() {
        return !TextUtils.isEmpty(backgroundImage) || !TextUtils.isEmpty(color);
    }


    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Compares by reference: mutating the current list and passing it back sends no
     * notifyOnUpdate, while any different instance, including null, replaces it and notifies.
     */
    public void setLineFrames(@Nullable List<PathElementModel> pathElementModels) {
        if (pathElementModels != this.lineFrames) {
            this.lineFrames = pathElementModels;
            notifyOnUpdate();
        }
    }

    @Override
    public String toString() {
        return toStringBuilder()
                .append(" backgroundImage ").append(backgroundImage)
                .append(" color ").append(color)
                .append(" }")
                .toString();
    }
}
