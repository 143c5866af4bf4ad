package com.ixsatix.painter.editor.model.watermark;

import com.ixsatix.painter.editor.model.GroupElementModel;

import java.io.Serializable;

/**
 * Layout stays disabled from construction on. The relation offsets are rescaled together with the
 * group so they keep matching its size.
 */
public class WatermarkGroupElementModel extends GroupElementModel {

    public static final String RELATION_KEY = "relation";

    private Relation relation;

    Relation getRelation() {
        return relation;
    }

    public WatermarkGroupElementModel() {
        setDisableLayout(true);
    }

    @Override
    public boolean onParentScale(float scaleX, float scaleY) {
        // The relation is rescaled only when the parent scale actually changed this group.
        boolean change = super.onParentScale(scaleX, scaleY);
        if (change) {
            scaleRelation(scaleX, scaleY);
        }
        return change;
    }

    @Override
    public float onScale(float scale, float scaleRatioX, float scaleRatioY, boolean transformContentRatio) {
        // Every onScale call also rescales the relation uniformly by the same factor.
        float v = super.onScale(scale, scaleRatioX, scaleRatioY, transformContentRatio);
        scaleRelation(scale, scale);
        return v;
    }

    @Override
    public WatermarkGroupElementModel clone() {
        // The relation is deep-copied, because scaleRelation mutates offsets in place and would
        // otherwise change the original's offsets too.
        WatermarkGroupElementModel clone = (WatermarkGroupElementModel) super.clone();
        if (relation != null) {
            clone.relation = relation.clone();
        }
        return clone;
    }

    @Override public boolean canShowWatermark() {
        return true;
    }

    /**
     * Both offsets are scaled, x values by scaleX and y values by scaleY. For example, (10, 20,
     * 100, 50) with 2 and 3 becomes (20, 60, 200, 150).
     */
    private void scaleRelation(float scaleX, float scaleY) {
        Relation r = getRelation();
        if (r == null) {
            return;
        }
        Relation.Offset o = r.getOffset();
        if (o != null) {
            o.setLeft(o.getLeft() * scaleX);
            o.setTop(o.getTop() * scaleY);
            o.setWidth(o.getWidth() * scaleX);
            o.setHeight(o.getHeight() * scaleY);
        }
        o = r.getDefaultOffset();
        if (o != null) {
            o.setLeft(o.getLeft() * scaleX);
            o.setTop(o.getTop() * scaleY);
            o.setWidth(o.getWidth() * scaleX);
            o.setHeight(o.getHeight() * scaleY);
        }
    }

    static class Relation implements Serializable, Cloneable {
        private Offset offset;
        private Offset defaultOffset;

        Offset getDefaultOffset() {
            return defaultOffset;
        }

        public Offset getOffset() {
            return offset;
        }

        @Override protected Relation clone() {
            try {
                Relation clone = (Relation) super.clone();
                if (offset != null) {
                    clone.offset = offset.clone();
                }
                if (defaultOffset != null) {
                    clone.defaultOffset = defaultOffset.clone();
                }
                return clone;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static class Offset implements Serializable, Cloneable {
            float left;
            float top;
            float width;
            float height;

            public float getHeight() {
                return height;
            }

            public float getLeft() {
                return left;
            }

            public float getTop() {
                return top;
            }

            public float getWidth() {
                return width;
            }

            public void setHeight(float height) {
                this.height = height;
            }

            public void setLeft(float left) {
                this.left = left;
            }

            public void setTop(float top) {
                this.top = top;
            }

            public void setWidth(float width) {
                this.width = width;
            }

            @Override
            public Offset clone() {
                try {
                    return (Offset) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

}
