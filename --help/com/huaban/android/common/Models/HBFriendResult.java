package com.huaban.android.common.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills friends from the JSON key "ctx". The class declares no accessors.
 */
public class HBFriendResult {
    @SerializedName("ctx")
    private List<HBFriend> friends;
}
