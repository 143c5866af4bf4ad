// Stand-in for multi-image-selector's folder bean (me.nereo:multi_image_selector, not served by any
// registry here): a folder of the picked images, as the older picker's folder list keeps it.
package me.nereo.multi_image_selector.bean;

import java.util.List;

public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;
}
