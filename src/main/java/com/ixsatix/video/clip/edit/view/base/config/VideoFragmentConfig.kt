package com.ixsatix.video.clip.edit.view.base.config

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModelStoreOwner

interface VideoFragmentConfig : Parcelable {

    val data: Data

    class Data : Parcelable {

        /**
         * 是否展开
         */
        var expanded: Boolean = false

        /**
         * 是否可见
         */
        var visible: Boolean = true

        /**
         * 是否已锁定
         */
        var locked: Boolean = false

        /**
         * A locked panel holds the back key: its onBackPressed closes it.
         */
        val interceptBackPressed: Boolean
            get() = locked

        /**
         * A panel that starts hidden loads its data on its first resume, not when its view is made.
         */
        fun isLazyLoad(): Boolean = !visible

        /**
         * Panels work on the editor's view models, so theirs come from the activity (or from
         * viewModelStoreOwner), not from the fragment itself.
         */
        fun isShareViewModel(): Boolean = true

        // Not written to the parcel
        var viewModelStoreOwner: ViewModelStoreOwner? = null
            private set

        constructor()

        /**
         * Reads one byte per flag, in the order writeToParcel writes them, and any nonzero byte
         * reads as true. Swapping lines on only one side swaps the flags. viewModelStoreOwner
         * always comes back null here.
         */
        constructor(parcel: Parcel) : this() {
            expanded = parcel.readByte() != 0.toByte()
            visible = parcel.readByte() != 0.toByte()
            locked = parcel.readByte() != 0.toByte()
        }

        /**
         * The three bytes are expanded, visible, locked. A new flag must be added at the same spot
         * here and in the parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (expanded) 1.toByte() else 0.toByte())
            parcel.writeByte(if (visible) 1.toByte() else 0.toByte())
            parcel.writeByte(if (locked) 1.toByte() else 0.toByte())
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Data> {

            override fun createFromParcel(parcel: Parcel): Data = Data(parcel)

            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }
    }
}
