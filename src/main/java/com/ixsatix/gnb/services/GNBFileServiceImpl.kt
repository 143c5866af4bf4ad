/*
 * Holds an optional FileProvider2 observer and has no other members.
 */
package com.ixsatix.gnb.services

class GNBFileServiceImpl : FileService {

    override var observer : FileProvider2? = null

}
