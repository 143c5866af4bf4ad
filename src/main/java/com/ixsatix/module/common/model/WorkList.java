package com.ixsatix.module.common.model;

/**
 * A saved work the editors reopen: whose it is, its id, where the edit came from, its client cache and
 * its preview picture with the template (material) it was made from.
 */
public class WorkList {
    public long user_id;
    public long work_id;
    public String editFrom;
    public String client_cache_code;
    public String client;
    public WorkImgInfo preview_info;

    /** The preview picture of a work: the material it was made from, its address and size in pixels. */
    public static class WorkImgInfo {
        public long material_id;
        public String picture;
        public int width;
        public int height;
    }
}
