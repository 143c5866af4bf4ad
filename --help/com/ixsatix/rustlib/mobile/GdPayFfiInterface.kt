package com.ixsatix.rustlib.mobile

/**
 * Payment orders; results come back as GdResponseModel.
 */
public interface GdPayFfiInterface {
    
    fun `loopPaymentOrderState`(`maxTimeout`: Long): GdResponseModel
    
    fun `pay`(`params`: String): GdResponseModel
    
    fun `thirdPayResult`(`params`: String): GdResponseModel
    
    companion object
}
