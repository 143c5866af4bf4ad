package com.ixsatix.gdstorage.db.oss

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.ixsatix.foundations.sdk.sql.base.BaseEntity

@Entity
data class OssFileEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var path: String? = null,
    var url: String? = null,
    var progress: Float? = 0f,
    var type: String? = null,
    var oss: String? = "aliyun"
) : BaseEntity() {

    // Entries are the same if they share either the local path or the remote url
    override fun equals(other: Any?): Boolean {
        if (other is OssFileEntity) {
            // Two entries match when path or url agree, so two entries whose paths are both null
            // count as equal.
            if (other.path == path || other.url == url) {
                return true
            }
        }
        // Entries that share neither path nor url fall back to BaseEntity's equality.
        return super.equals(other)
    }

    override fun toString(): String {
        return "OssFileEntity{" +
                "id=" + id +
                ", path='" + path + '\''.toString() +
                ", url='" + url + '\''.toString() +
                ", progress=" + progress +
                ", type='" + type + '\''.toString() +
                ", oss='" + oss + '\''.toString() +
                '}'.toString()
    }

    /**
     * Returns the same value for every entry, since entries that share either path or url count
     * as equal and must hash alike.
     */
    override fun hashCode(): Int {
        return 0
    }

}
