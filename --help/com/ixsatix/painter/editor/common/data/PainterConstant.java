package com.ixsatix.painter.editor.common.data;

public class PainterConstant {
    public final static int PAINTER_LINE_SIZE_MIN = 2;
    public final static int PAINTER_LINE_SIZE_MAX = 24;
    /**
     * Must equal MAX minus MIN (24 - 2 = 22), so change all three together.
     */
    public final static int PAINTER_LINE_SIZE_RANGE = 22;
    public final static float HIGH_SHADOW_RADIUS = 6.0F;
}
