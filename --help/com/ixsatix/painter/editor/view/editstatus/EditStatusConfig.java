package com.ixsatix.painter.editor.view.editstatus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtils;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Look of the edit overlay: handles, bounding colour, line width, path effect, tags and sizes. It
 * can only be created through EditStatusConfigBuilder.
 */
public class EditStatusConfig {

    /**
     * 保存Config每一个handle的状态
     */
    public static class EditHandle {
        /**
         * Current position; changed by setPosition and restored by reset.
         */
        @ItemPosition
        private int position;
        /**
         * Captured once at construction; reset returns to it.
         */
        @ItemPosition
        private int defaultPosition;
        private String label;
        private float offset;
        private float defaultOffset;
        private boolean enabled = true;
        @DrawableRes
        private int drawableRes;
        /**
         * Null means unset; reset clears both limits back to null.
         */
        @Nullable
        private Float minWidth;
        @Nullable
        private Float maxWidth;
        /**
         * Cached decode of drawableRes, dropped whenever drawableRes changes.
         */
        private Bitmap bitmap;

        @NonNull
        public Bitmap getBitmap() {
            // Decodes lazily and decodes again if the cached bitmap was recycled.
            if (bitmap == null || bitmap.isRecycled()) {
                Resources resources = IxsatixApplication.getContext().getResources();
                bitmap = BitmapFactory.decodeResource(resources, drawableRes);
            }
            return bitmap;
        }

        public EditHandle(@DrawableRes int drawableRes, @ItemPosition int itemPosition, @Nullable String label) {
            this(drawableRes, itemPosition, 0, label);
        }

        public EditHandle(@DrawableRes int drawableRes, @ItemPosition int itemPosition, float offset, @Nullable String label) {
            this(drawableRes, itemPosition, offset, label, true);
        }

        public EditHandle(@DrawableRes int drawableRes, @ItemPosition int itemPosition, float offset, @Nullable String label, boolean enabled) {
            // Every public constructor goes through the builder, so default position and offset
            // are captured the same way.
            this(new EditHandleBuilder().setDrawableRes(drawableRes).setPosition(itemPosition)
                    .setOffset(offset).setLabel(label).setEnabled(enabled));
        }

        private EditHandle(EditHandleBuilder builder) {
            // Order matters. bitmap is assigned after setDrawableRes, because that call may null
            // it. Each default is copied after its setter, so it records the builder's value
            // rather than the field's initial zero.
            setDrawableRes(builder.drawableRes);
            setPosition(builder.position);
            defaultPosition = position;
            label = builder.label;
            bitmap = builder.bitmap;
            setOffset(builder.offset);
            defaultOffset = offset;
            enabled = builder.enabled;
        }

        public float getOffset() {
            return offset;
        }

        float getDefaultOffset() {
            return defaultOffset;
        }

        int getDefaultPosition() {
            return defaultPosition;
        }

        public int getPosition() {
            return position;
        }

        @DrawableRes
        public int getDrawableRes() {
            return drawableRes;
        }

        @Nullable
        public String getLabel() {
            return label;
        }

        @Nullable
        Float getMinWidth() {
            return minWidth;
        }

        @Nullable
        Float getMaxWidth() {
            return maxWidth;
        }

        boolean isEnabled() {
            return enabled;
        }

        /**
         * Restores position and offset to their construction values and clears the width limits.
         * Label, drawable and enabled are left untouched.
         */
        void reset() {
            setPosition(getDefaultPosition());
            setOffset(getDefaultOffset());
            setMinWidth(null);
            setMaxWidth(null);
        }

        void setMinWidth(@Nullable Float minWidth) {
            this.minWidth = minWidth;
        }

        void setMaxWidth(@Nullable Float maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public void setPosition(@ItemPosition int aPosition) {
            this.position = aPosition;
        }

        public void setDrawableRes(@DrawableRes int drawableRes) {
            // Only a different resource id drops the cached bitmap; the same id keeps it.
            if (this.drawableRes != drawableRes) {
                bitmap = null;
            }
            this.drawableRes = drawableRes;
        }

        /**
         * Unset fields default to position 0 (TopLeft), offset 0 and enabled true.
         */
        public static final class EditHandleBuilder {
            private int position;
            private String label;
            private float offset;
            private boolean enabled = true;
            private int drawableRes;
            private Bitmap bitmap;

            public EditHandleBuilder() {
            }

            public EditHandleBuilder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public EditHandleBuilder setOffset(float offset) {
                this.offset = offset;
                return this;
            }

            public EditHandleBuilder setPosition(int position) {
                this.position = position;
                return this;
            }

            public EditHandleBuilder setDrawableRes(int drawableRes) {
                this.drawableRes = drawableRes;
                return this;
            }

            public EditHandleBuilder setLabel(String label) {
                this.label = label;
                return this;
            }
        }
    }

    /**
     * handle的摆放位置
     */
    @IntDef({ItemPosition.TopLeft, ItemPosition.TopMiddle, ItemPosition.TopRight, ItemPosition.RightMiddle,
            ItemPosition.BottomRight, ItemPosition.BottomMiddle, ItemPosition.BottomLeft, ItemPosition.LeftMiddle})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemPosition {
        // Values 0 to 7 run clockwise from the top-left corner. SOURCE retention means only lint
        // checks them, so any int still compiles.
        int TopLeft = 0;
        int TopMiddle = 1;
        int TopRight = 2;
        int RightMiddle = 3;
        int BottomRight = 4;
        int BottomMiddle = 5;
        int BottomLeft = 6;
        int LeftMiddle = 7;
    }

    private List<EditHandle> handles;
    @ColorInt
    private int boundingColor;
    private int lineWidth;
    private PathEffect pathEffect;
    private EditStatusConfig fallbackConfig;
    @Nullable
    private List<String> tags;
    private float borderWidth;
    private float handleBorderWidth; //手柄外边框的大小
    private float handleSize; //手柄的大小

    /**
     * Fixed values that the builder never sets. The dash draws 10 px, skips 10 px, with phase 0.
     */
    private int lineColor = Color.parseColor("#6CCFFF");
    private DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10.0F, 10.0F}, 0);

    @Nullable
    List<String> getTags() {
        // Null when tags were never set. Otherwise this is a read-only view over the caller's
        // list, so changes made through the list passed to setTags still show.
        if (tags == null) {
            return null;
        }
        return Collections.unmodifiableList(tags);
    }

    /**
     * The first handle with a matching label wins. TextUtils.equals treats two nulls as equal, so
     * a null label finds the first unlabelled handle. No match, or no handles, gives null.
     */
    @Nullable
    EditHandle findHandle(@Nullable String label) {
        for (EditHandle editHandle : getHandles()) {
            if (TextUtils.equals(editHandle.getLabel(), label)) {
                return editHandle;
            }
        }
        return null;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public float getHandleBorderWidth() {
        return handleBorderWidth;
    }

    public float getHandleSize() {
        return handleSize;
    }

    @NonNull
    public List<EditHandle> getHandles() {
        // Never returns null, and returns the live list, so changes by callers affect this config.
        if (this.handles == null) {
            this.handles = new ArrayList<>();
        }
        return this.handles;
    }

    int getBoundingColor() {
        return boundingColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    @Nullable
    PathEffect getPathEffect() {
        return pathEffect;
    }

    @NonNull
    EditStatusConfig getFallbackConfig() {
        // Builds a default config only when none was set. That default's own fallback is built
        // only on request, so construction does not recurse.
        if (this.fallbackConfig == null) {
            this.fallbackConfig = new EditStatusConfigBuilder().build();
        }
        return fallbackConfig;
    }

    private EditStatusConfig(@NonNull EditStatusConfigBuilder builder) {
        // Keeps the builder's list rather than a copy, so configs built from one builder share
        // handles. The int sizes widen to float here.
        handles = builder.handles;
        boundingColor = builder.boundingColor;
        lineWidth = builder.lineWidth;
        pathEffect = builder.pathEffect;
        fallbackConfig = builder.fallbackConfig;
        tags = builder.tags;
        borderWidth = builder.borderWidth;
        handleBorderWidth = builder.handleBorderWidth;
        handleSize = builder.handleSize;
    }

    public static class EditStatusConfigBuilder {

        private List<EditHandle> handles = new ArrayList<>();
        @ColorInt
        private int boundingColor = IxsatixApplication.getInstance().getResources().getColor(R.color.editor_template_bounding_box_line_color);
        private int lineWidth = EditRender.DEFAULT_LINE_WIDTH;
        private PathEffect pathEffect;
        private EditStatusConfig fallbackConfig;
        private List<String> tags;
        private int borderWidth = DensityUtils.dp2px(IxsatixApplication.getContext(), 2);
        private int handleSize = DensityUtils.dp2px(IxsatixApplication.getContext(), 8);
        private int handleBorderWidth = DensityUtils.dp2px(IxsatixApplication.getContext(), 1);

        public EditStatusConfigBuilder() {

        }

        public EditStatusConfigBuilder addHandleAt(@DrawableRes int drawableRes, @ItemPosition int itemPosition, float offset, @Nullable String label) {
            return addHandle(new EditHandle(drawableRes, itemPosition, offset, label));
        }

        public EditStatusConfigBuilder addHandle(@DrawableRes int drawableRes, @ItemPosition int itemPosition, @Nullable String label) {
            return addHandle(new EditHandle(drawableRes, itemPosition, label));
        }

        public EditStatusConfigBuilder addHandleEnabled(@DrawableRes int drawableRes, @ItemPosition int itemPosition, @Nullable String label, boolean enabled) {
            // Same as addHandle, but with offset 0 and an explicit enabled flag.
            return addHandle(new EditHandle(drawableRes, itemPosition, 0, label, enabled));
        }

        public EditStatusConfigBuilder addHandle(@NonNull EditHandle handle) {
            // Handles keep insertion order and duplicate labels are allowed; findHandle returns
            // the first match.
            handles.add(handle);
            return this;
        }

        public EditStatusConfigBuilder setTags(@Nullable List<String> tags) {
            this.tags = tags;
            return this;
        }

        public EditStatusConfigBuilder setPathEffect(PathEffect pathEffect) {
            this.pathEffect = pathEffect;
            return this;
        }

        public EditStatusConfigBuilder setFallbackConfig(EditStatusConfig fallbackConfig) {
            this.fallbackConfig = fallbackConfig;
            return this;
        }

        public EditStatusConfig build() {
            // Each build shares this builder's handle list, so configs from a reused builder see
            // each other's handles.
            return new EditStatusConfig(this);
        }
    }
}
