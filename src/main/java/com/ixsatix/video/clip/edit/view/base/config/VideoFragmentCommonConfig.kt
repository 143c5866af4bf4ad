/*
 * Holds only the shared VideoFragmentConfig.Data flags and sends them through a Parcel by nesting
 * that Data as a single parcelable. It adds no fields of its own.
 */
package com.ixsatix.video.clip.edit.view.base.config

import android.os.Parcel
import android.os.Parcelable

class VideoFragmentCommonConfig : VideoFragmentConfig {

    override var data = VideoFragmentConfig.Data()

    constructor()

    constructor(parcel: Parcel) : this() {
        // A null read falls back to default Data, which is collapsed, visible and unlocked.
        data = parcel.readParcelable(VideoFragmentConfig.Data::class.java.classLoader) ?: VideoFragmentConfig.Data()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoFragmentCommonConfig> {

        override fun createFromParcel(parcel: Parcel): VideoFragmentCommonConfig = VideoFragmentCommonConfig(parcel)

        override fun newArray(size: Int): Array<VideoFragmentCommonConfig?> = arrayOfNulls(size)
    }
}
