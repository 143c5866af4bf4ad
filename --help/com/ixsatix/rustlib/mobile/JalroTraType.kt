package com.ixsatix.rustlib.mobile

/**
 * Only these four HTTP methods can be sent in a JalroTraModel.
 */
enum class JalroTraType {
    
    GET,
    POST,
    PUT,
    DELETE;
    companion object
}
