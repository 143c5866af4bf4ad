package com.ixsatix.rustlib.platform

data class GdWindRequestModel (
    var eventName: String, 
    var eventId: Int, 
    var pageName: String, 
    var pageTime: Long, 
    var params: String
) {
    /**
     * Empty, so extensions can be declared on GdWindRequestModel.Companion.
     */
    companion object
}
