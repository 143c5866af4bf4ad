package image.file.loader;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Wraps the File object itself as the resource value, not the file's contents.
 */
public class FileResource extends SimpleResource {
    public FileResource(File file) {
        super(file);
    }
}
