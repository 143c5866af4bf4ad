package com.ixsatix.painter.core.paint.export;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How GDElementExporter exports: the file to write (none by default), whether the bitmap keeps
 * the element's alpha, whether the cover is drawn, and whether the bitmap is also written to a
 * file of the writer's choosing.
 */
public class ExportConfig {

    @Nullable
    private final String filePath;
    private final boolean useAlpha;
    private final boolean drawCover;
    private final boolean saveFile;

    private ExportConfig(@NonNull Builder builder) {
        filePath = builder.filePath;
        useAlpha = builder.useAlpha;
        drawCover = builder.drawCover;
        saveFile = builder.saveFile;
    }

    @Nullable
    public String getFilePath() {
        return filePath;
    }

    public boolean isUseAlpha() {
        return useAlpha;
    }

    public boolean isDrawCover() {
        return drawCover;
    }

    public boolean isSaveFile() {
        return saveFile;
    }

    public static class Builder {
        @Nullable
        private String filePath;
        private boolean useAlpha;
        private boolean drawCover;
        private boolean saveFile;

        /**
         * The file the bitmap is written to.
         */
        public Builder saveFile(@Nullable String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder saveFile(boolean saveFile) {
            this.saveFile = saveFile;
            return this;
        }

        public Builder useAlpha(boolean useAlpha) {
            this.useAlpha = useAlpha;
            return this;
        }

        public Builder drawCover(boolean drawCover) {
            this.drawCover = drawCover;
            return this;
        }

        @NonNull
        public ExportConfig build() {
            return new ExportConfig(this);
        }
    }
}
