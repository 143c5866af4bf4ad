/*
 * Sends a local image file as a request body. Its type comes from the lowercased file name's
 * extension, and its bytes are streamed from the file when the request is written.
 */
package com.huaban.android.common.Services;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A local image file sent as a request's body, typed by its name's extension.
 */
public class FileRequestBody extends RequestBody {
    private final File file;

    public FileRequestBody(File file) {
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        String name = file.getName().toLowerCase();
        // "Photo.PNG" lowercases to "photo.png" and gives image/png; a name with any other ending,
        // such as ".jpg" or none at all, gives image/jpeg.
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        return MediaType.parse(type);
    }

    @Override
    public long contentLength() {
        // File.length gives 0 for a file that does not exist.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call opens a fresh source, and try-with-resources closes it even when the write
        // fails.
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
