/*
 * Bundles the shared Data flags with a dragging state and a tab state for a pager fragment, so all
 * three cross a Parcel together. writeToParcel nests data, then dragging, then tab, and the Parcel
 * constructor reads them back in that same order. Changing the order on one side without the other
 * would misread the parcel. Dragging and Tab expose their flags read-only outside their own
 * classes, so only those classes can change them.
 */
package com.ixsatix.video.clip.edit.view.base.config

import android.os.Parcel
import android.os.Parcelable

class VideoPagerFragmentConfig : VideoFragmentConfig {

    override var data = VideoFragmentConfig.Data()

    var dragging = Dragging()
        private set

    var tab = Tab()
        private set

    constructor()

    constructor(parcel: Parcel) : this() {
        // Each read falls back to a default instance when the parcel holds null, so these fields
        // are never null.
        data = parcel.readParcelable(VideoFragmentConfig.Data::class.java.classLoader) ?: VideoFragmentConfig.Data()
        dragging = parcel.readParcelable(Dragging::class.java.classLoader) ?: Dragging()
        tab = parcel.readParcelable(Tab::class.java.classLoader) ?: Tab()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeParcelable(data, flags)
        parcel.writeParcelable(dragging, flags)
        parcel.writeParcelable(tab, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoPagerFragmentConfig> {

        override fun createFromParcel(parcel: Parcel): VideoPagerFragmentConfig = VideoPagerFragmentConfig(parcel)

        override fun newArray(size: Int): Array<VideoPagerFragmentConfig?> = arrayOfNulls(size)
    }

    class Dragging : Parcelable {

        /**
         * 是否允许拖拽
         */
        var enabled = false
            private set

        /**
         * smooth has no getter; it only travels through the parcel beside enabled.
         */
        private var smooth = false

        constructor()

        constructor(parcel: Parcel) : this() {
            enabled = parcel.readByte() != 0.toByte()
            smooth = parcel.readByte() != 0.toByte()
        }

        /**
         * Writes two bytes, enabled then smooth, in the order the Parcel constructor reads them;
         * true is 1 and false is 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (enabled) 1 else 0)
            parcel.writeByte(if (smooth) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Dragging> {

            override fun createFromParcel(parcel: Parcel): Dragging = Dragging(parcel)

            override fun newArray(size: Int): Array<Dragging?> = arrayOfNulls(size)
        }
    }

    class Tab : Parcelable {

        /**
         * 是否被选中
         */
        var selected = false
            private set

        /**
         * 是否可见
         */
        private var visible = true

        private var scrollable = true

        /**
         * 是否高亮显示
         */
        var highlighted = false
            private set

        constructor()

        constructor(parcel: Parcel) : this() {
            selected = parcel.readByte() != 0.toByte()
            visible = parcel.readByte() != 0.toByte()
            scrollable = parcel.readByte() != 0.toByte()
            highlighted = parcel.readByte() != 0.toByte()
        }

        /**
         * Writes four bytes in field order, and the reading constructor must match. For example, a
         * tab that is selected, visible, scrollable and not highlighted writes 1, 1, 1, 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (selected) 1 else 0)
            parcel.writeByte(if (visible) 1 else 0)
            parcel.writeByte(if (scrollable) 1 else 0)
            parcel.writeByte(if (highlighted) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Tab> {

            override fun createFromParcel(parcel: Parcel): Tab = Tab(parcel)

            override fun newArray(size: Int): Array<Tab?> = arrayOfNulls(size)
        }
    }
}
