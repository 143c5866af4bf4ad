package com.ixsatix.module.ttxs.photoedit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The bodies the matting server takes: a new matting (its content as JSON text, the scene), the strokes of a user's
 * matting step, and the refresh of a saved result.
 */
public class MattingRequest implements Serializable {
  public String content;
  public String scene;

  /** The content of a new matting: the uploaded picture and how it is matted. */
  public static class MattingCreateContent implements Serializable {
    @SerializedName("source_image")
    public String sourceImage;
    @SerializedName("image_width")
    public int imageWidth;
    @SerializedName("image_height")
    public int imageHeight;
    @SerializedName("feathering_radius")
    public int featheringRadius;
    @SerializedName("has_intelligent_matting")
    public String hasIntelligentMatting;
    @SerializedName("has_circle_matting")
    public String hasCircleMatting;
  }

  /** The content of a matting step: the user's lines. */
  public static class MattingContent implements Serializable {
    public List<UserMattingLine> lines;
    @SerializedName("feathering_radius")
    public int featheringRadius;
  }

  /** A stroke: keep, drop or eraser, its width and its points (x, y, x, y, ...). */
  public static class UserMattingLine implements Serializable {
    public String action;
    public int size;
    public Integer[] points;
  }

  public static class MattingRefreshRequest implements Serializable {
    public String content;
    @SerializedName("result_image")
    public String resultImage;
    @SerializedName("download_count")
    public int downloadCount;
  }
}
