package com.ixsatix.rustlib.mobile

import java.nio.ByteBuffer

public object FfiConverterMapStringTypeGDXmpNSConfig : FfiConverterRustBuffer<Map<String, GdXmpNsConfig>> {
    override fun read(buf: ByteBuffer): Map<String, GdXmpNsConfig> {
        // Entry count is a 4-byte int; if a key repeats on read, the last value wins.
        val len = buf.getInt()
        return buildMap<String, GdXmpNsConfig>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeGDXmpNSConfig.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, GdXmpNsConfig>) : ULong {
        // Matches the 4-byte count written by putInt.
        val sizeForMapSize = 4UL
        val sizeForItems = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterTypeGDXmpNSConfig.allocationSize(v)
        }.sum()
        return sizeForMapSize + sizeForItems
    }

    override fun write(value: Map<String, GdXmpNsConfig>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Each key is written before its value, the order read expects.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeGDXmpNSConfig.write(v, buf)
        }
    }
}
