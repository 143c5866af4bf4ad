package com.ixsatix.rustlib.mobile

/**
 * The HTTP client shared by the native components.
 */
public interface GdHttpFfiInterface {
    
    fun `cancelAll`()
    
    fun `cancelAllRequestForCredential`()
    
    fun `createGetMethodSignature`(`url`: String, `timestamp`: String, `appId`: String): String
    
    fun `init`(`config`: GdHttpGlobalConfig)
    
    fun `initSystemProxy`(`configJson`: String): Boolean
    
    fun `initUserTrustedCertificates`(`certificates`: List<String>): Boolean
    
    fun `request`(`requestModel`: JalroTraModel): GdResponseModel
    
    companion object
}
