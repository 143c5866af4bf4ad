package com.ixsatix.painter.core.model

class ElementVersionUtils {
    companion object {
        /**
         * Valid only when the second segment parses as an integer. A missing minor stays 0, so "3"
         * passes and "3.x" fails. The major is not checked.
         */
        fun check(version: String): Boolean {
            return Version(version).minor != -1

        }

        /**
         * Returns null for an empty list. The result is in the normalized three-part form, e.g.
         * "1.2" gives "1.2.0".
         */
        fun max(versionList: List<String>): String? {
            return versionList.map { Version(it) }.maxWithOrNull { version1, version2 ->
                version1.compareTo(version2)
            }?.toString()
        }

        /**
         * Returns -1 when the first segment is not an integer, including for an empty string.
         */
        fun getMajor(version: String): Int {
            return Version(version).major
        }

        fun compareTo(version1: String, version2: String): Int {

            val v1 = Version(version1)
            val v2 = kotlin.run {
                val v = Version(version2)
                val major = v.major
                v
            }

            return v1.compareTo(v2)
        }
    }

    private class Version(version: String) {
        var major = 0
        var minor = 0
        var patch = 0

        /**
         * Missing segments default to 0 and unparsable ones become -1. Segments after the third
         * are ignored, e.g. "2.x.1.9" gives 2.-1.1.
         */
        init {
            val split = version.split(".")
            if (split.isNotEmpty()) {
                major = split[0].toIntOrNull() ?: -1
            }
            if (split.size > 1) {
                minor = split[1].toIntOrNull() ?: -1
            }
            if (split.size > 2) {
                patch = split[2].toIntOrNull() ?: -1
            }
        }

        operator fun plus(rhs: Version): Version {
            return Version(
                "${if (rhs.minor > 0) major - 1 + rhs.major else major}.${minor + rhs.minor}.${patch + rhs.patch}"
            )
        }

        /**
         * Compares numerically and in the order major, minor, patch, so "1.10" sorts above "1.9".
         */
        operator fun compareTo(other: Version): Int {
            if (major > other.major) {
                return 1
            } else if (major < other.major) {
                return -1
            } else if (minor > other.minor) {
                return 1
            } else if (minor < other.minor) {
                return -1
            } else if (this.patch > other.patch) {
                return 1
            } else if (patch < other.patch) {
                return -1
            } else {
                return 0
            }
        }

        operator fun compareTo(other: String): Int {
            return compareTo(Version(other))
        }

        /**
         * Two versions are equal when all three parts match, which agrees with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) return false
            when (other) {
                is Version -> {
                    return compareTo(other) == 0
                }
                else -> {
                    return super.equals(other)
                }
            }
        }

        override fun hashCode(): Int {
            var result = major
            result = 31 * result + minor
            result = 31 * result + patch
            return result
        }

        override fun toString(): String {
            return "$major.$minor.$patch"
        }
    }
}
