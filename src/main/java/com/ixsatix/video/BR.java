package com.ixsatix.video;

/**
 * Variable ids of the video module's data bindings: 0 is "any property", frame is the thumbnail
 * variable of item_video_frame and item_video_clip_frame.
 */
public class BR {
  public static final int _all = 0;

  public static final int frame = 1;
}
