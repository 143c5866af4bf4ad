package com.ixsatix.gdcanvasview.text;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A piece of text with its own font, decoration and color settings.
 */
public class TextContent implements Serializable, Cloneable {
    private String fontFamily;
    private String fontStyle;
    private int fontWeight;
    /**
     * Stored as a float, unlike fontWeight, which is an int.
     */
    private float fontSize;
    private String content;
    private String textDecoration;
    private String color;

    public String getColor() {
        return this.color;
    }

    public String getContent() {
        return this.content;
    }

    @Nullable
    public String getFontFamily() {
        return this.fontFamily;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public String getFontStyle() {
        return this.fontStyle;
    }

    public int getFontWeight() {
        return this.fontWeight;
    }

    public String getTextDecoration() {
        return this.textDecoration;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFontFamily(@Nullable String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    @Override
    public String toString() {
        return this.toStringBuilder().append(" }").toString();
    }

    /**
     * Protected so that subclasses can append their own fields before toString adds the closing
     * brace.
     */
    protected StringBuilder toStringBuilder() {
        StringBuilder builder = new StringBuilder();
        builder.append("TextContent").append(": { ");
        builder.append(" fontFamily ").append(this.fontFamily);
        builder.append(" fontStyle ").append(this.fontStyle);
        builder.append(" fontWeight ").append(this.fontWeight);
        builder.append(" fontSize ").append(this.fontSize);
        builder.append(" content ").append(this.content);
        builder.append(" textDecoration ").append(this.textDecoration);
        builder.append(" color ").append(this.color);
        return builder;
    }

    @Override
    @Nullable
    public TextContent clone() {
        TextContent textContent = null;

        try {
            textContent = (TextContent)super.clone();
            return textContent;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return textContent;
        }
    }

}
