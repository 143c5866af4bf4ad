package com.ixsatix.dam.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class Business(
    @SerializedName("price")
    val price: Int,
    @SerializedName("vip")
    val vip: Int,
    @SerializedName("user_over_role")
    val userOverRole: Int
) : Parcelable
