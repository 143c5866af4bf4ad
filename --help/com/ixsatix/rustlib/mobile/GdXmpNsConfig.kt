package com.ixsatix.rustlib.mobile

/**
 * The fields are var, so an instance can be changed after it is built.
 */
data class GdXmpNsConfig (
    var `namespaceUri`: String, 
        
    var `suggestedPrefix`: String, 
        
    var `propertyPath`: String
    
) {
    companion object
}
