/*
 * Pairs the shared Data flags with a loading-indicator state for a panel fragment. Both cross a
 * Parcel as two nested parcelables, data first and loading second, and are read back in the same
 * order. Loading starts out not animating but visible.
 */
package com.ixsatix.video.clip.edit.view.base.config

import android.os.Parcel
import android.os.Parcelable

class VideoPanelFragmentConfig : VideoFragmentConfig {

    override var data = VideoFragmentConfig.Data()

    /**
     * 加载
     */
    var loading = Loading()
        private set

    constructor()

    constructor(parcel: Parcel) : this() {
        // A null entry yields a default instance instead of leaving the field null.
        data = parcel.readParcelable(VideoFragmentConfig.Data::class.java.classLoader) ?: VideoFragmentConfig.Data()
        loading = parcel.readParcelable(Loading::class.java.classLoader) ?: Loading()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeParcelable(data, flags)
        parcel.writeParcelable(loading, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoPanelFragmentConfig> {

        override fun createFromParcel(parcel: Parcel): VideoPanelFragmentConfig = VideoPanelFragmentConfig(parcel)

        override fun newArray(size: Int): Array<VideoPanelFragmentConfig?> = arrayOfNulls(size)
    }

    class Loading : Parcelable {

        /**
         * Read-only outside Loading; in this code it is set only when a Loading is read from a
         * parcel.
         */
        var animating: Boolean = false
            private set

        var visible: Boolean = true
            private set

        constructor()

        /**
         * Reads animating, then visible, matching writeToParcel; any nonzero byte counts as true.
         */
        constructor(parcel: Parcel) : this() {
            animating = parcel.readByte() != 0.toByte()
            visible = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each Boolean takes one byte, so a Loading adds two bytes inside its nested
            // parcelable.
            parcel.writeByte(if (animating) 1.toByte() else 0.toByte())
            parcel.writeByte(if (visible) 1.toByte() else 0.toByte())
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Loading> {

            override fun createFromParcel(parcel: Parcel): Loading = Loading(parcel)

            override fun newArray(size: Int): Array<Loading?> = arrayOfNulls(size)
        }
    }
}
