package com.ixsatix.rustlib.mobile

/**
 * Values are addressed by isShare, module and key. Each value type has its own read and write
 * pair.
 */
interface GdStorageFfiInterface {
    /**
     * Takes no key, so it acts on the whole module within the chosen isShare space.
     */
    fun clear(isShare: kotlin.Boolean,module: kotlin.String)
    
    fun contains(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): kotlin.Boolean
    
    fun delete(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String)
    
    /**
     * Every read returns a nullable type, so null is a separate outcome from false, 0 or an empty
     * list. Callers must handle it.
     */
    fun readBool(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): kotlin.Boolean?
    
    fun readF64(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): kotlin.Double?
    
    fun readGdStorageTestModel(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): com.ixsatix.rustlib.platform.GdStorageTestModel?
    
    fun readI32(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): kotlin.Int?
    
    fun readString(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): kotlin.String?
    
    fun readVecBool(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): List<kotlin.Boolean>?
    
    fun readVecF64(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): List<kotlin.Double>?
    
    fun readVecGdStorageTestModel(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): List<com.ixsatix.rustlib.platform.GdStorageTestModel>?
    
    fun readVecI32(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): List<kotlin.Int>?
    
    fun readVecString(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String): List<kotlin.String>?
    
    fun writeBool(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: kotlin.Boolean)
    
    fun writeF64(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: kotlin.Double)
    
    fun writeGdStorageTestModel(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: com.ixsatix.rustlib.platform.GdStorageTestModel)
    
    fun writeI32(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: kotlin.Int)
    
    fun writeString(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: kotlin.String)
    
    fun writeVecBool(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: List<kotlin.Boolean>)
    
    fun writeVecF64(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: List<kotlin.Double>)
    
    fun writeVecGdStorageTestModel(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: List<com.ixsatix.rustlib.platform.GdStorageTestModel>)
    
    fun writeVecI32(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: List<kotlin.Int>)
    
    fun writeVecString(isShare: kotlin.Boolean,module: kotlin.String,key: kotlin.String, `value`: List<kotlin.String>)
    
    /**
     * This empty companion lets extension members be declared on GdStorageFfiInterface.Companion.
     */
    companion object
}
