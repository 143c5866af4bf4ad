/*
 * Adapts File models to the ModelLoaderFactory2 contract. Each model is cast to File, so any other
 * type throws. Every file is accepted, and the resource just wraps the File without reading it.
 * Width, height and options are ignored.
 */
package image.file.loader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import loading.Options;
import loading.ModelLoaderFactory2;

public class FileModelLoader implements ModelLoaderFactory2 {
    @Override
    public Resource buildLoadData(Object o, int width, int height, Options options) {
        File file = (File) o;
        return createResource(file, width, height, options);
    }

    @Override
    public boolean handles(Object model, Options options) {
        File file = (File) model;
        return canHandleFile(file, options);
    }

    public Resource createResource(File file, int width, int height, Options options) {
        return new FileResource(file);
    }

    public boolean canHandleFile(File file, Options options) {
        return true;
    }

}
