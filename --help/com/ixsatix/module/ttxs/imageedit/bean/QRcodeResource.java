package com.ixsatix.module.ttxs.imageedit.bean;

import com.ixsatix.shadowinterface.model.Resource;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * @description 二维码实体类
 */
@Table(name = "QRcodeResource")
public class QRcodeResource extends Resource {

    private Content content;
    private String thumb;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Drawing description: background, QR block and text lines. Sizes, colours and frames are kept
     * as the strings they arrive in, so callers must parse them.
     */
    public static class Content {

        private Background background;
        private String drawSize;
        private String drawColor;
        private String effect;
        private QrInfo qrInfo;
        private List<Text> texts;
        /**
         * Every new Content starts as "qrcode". The field is public, so other code may change it.
         */
        public String parseType = "qrcode";

        public Background getBackground() {
            return background;
        }

        public void setBackground(Background background) {
            this.background = background;
        }

        public String getDrawSize() {
            return drawSize;
        }

        public void setDrawSize(String drawSize) {
            this.drawSize = drawSize;
        }

        public String getDrawColor() {
            return drawColor;
        }

        public void setDrawColor(String drawColor) {
            this.drawColor = drawColor;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public QrInfo getQrInfo() {
            return qrInfo;
        }

        public void setQrInfo(QrInfo qrInfo) {
            this.qrInfo = qrInfo;
        }

        public List<Text> getTexts() {
            return texts;
        }

        public void setTexts(List<Text> texts) {
            this.texts = texts;
        }

        /**
         * frame, color and image are independent strings. Nothing here decides which one is used
         * when several are set.
         */
        public static class Background {

            private String frame;
            private String color;
            private String image;

            public String getFrame() {
                return frame;
            }

            public void setFrame(String frame) {
                this.frame = frame;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        /**
         * Colours, frame and front image are raw strings with no defaults. Any unset one is null.
         */
        public static class QrInfo {

            private String frame;
            private String backColor;
            private String frontImage;
            private String frontColor;
            private String borderColor;

            public String getFrame() {
                return frame;
            }

            public void setFrame(String frame) {
                this.frame = frame;
            }

            public String getBackColor() {
                return backColor;
            }

            public void setBackColor(String backColor) {
                this.backColor = backColor;
            }

            public String getFrontImage() {
                return frontImage;
            }

            public void setFrontImage(String frontImage) {
                this.frontImage = frontImage;
            }

            public String getFrontColor() {
                return frontColor;
            }

            public void setFrontColor(String frontColor) {
                this.frontColor = frontColor;
            }


            public String getBorderColor() {
                return borderColor;
            }

            public void setBorderColor(String borderColor) {
                this.borderColor = borderColor;
            }

        }

        /**
         * One text line. fontSize is a string, not a number, and colours are raw strings.
         */
        public static class Text {

            private String fontName;
            private String frame;
            private String textColor;
            private String backColor;
            private String fontSize;
            private String text;

            public String getFontName() {
                return fontName;
            }

            public void setFontName(String fontName) {
                this.fontName = fontName;
            }

            public String getFrame() {
                return frame;
            }

            public void setFrame(String frame) {
                this.frame = frame;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getBackColor() {
                return backColor;
            }

            public void setBackColor(String backColor) {
                this.backColor = backColor;
            }

            public String getFontSize() {
                return fontSize;
            }

            public void setFontSize(String fontSize) {
                this.fontSize = fontSize;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
