package com.ixsatix.module.ttxs.photoedit.beans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import com.ixsatix.foundations.sdk.json.JsonHelper;

public class Matting implements Serializable {
  public int id;
  @SerializedName("id_from")
  public int idFrom;

  public static class MattingAsync implements Serializable {
    @SerializedName("async_id")
    public int asyncId;
  }

  public static class MattingAsyncResult implements Serializable {
    @SerializedName("async_id")
    public int asyncId;
    public int status;
    @SerializedName("status_note")
    public String statusNote;
    public String result;

    /**
     * result holds a JSON string that is parsed into a new MattingMask on every call. A null or
     * empty result gives null without parsing.
     */
    public @Nullable
    MattingMask getMattingMask() {
      if (!TextUtils.isEmpty(result)) {
        return JsonHelper.getInstance().fromJson(result, MattingMask.class);
      }
      return null;
    }
  }

  /**
   * Parsed from MattingAsyncResult.result, not deserialized directly.
   */
  public static class MattingMask implements Serializable {
    @SerializedName("mask_url")
    public String maskUrl;
    @SerializedName("edge_paths")
    public List<String> edgePaths;
  }

}
