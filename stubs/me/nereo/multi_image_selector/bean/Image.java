// Stand-in for multi-image-selector's image bean (me.nereo:multi_image_selector, not served by any
// registry here): a picked image's file path, name and time, as the older picker and its preview
// keep it and pass it on as JSON.
package me.nereo.multi_image_selector.bean;

public class Image {
    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // One file is one image, whatever its name or time.
        return o instanceof Image && path != null && path.equalsIgnoreCase(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
