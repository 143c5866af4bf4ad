/*
 * Only stores the registered SearchObserver; it declares no search requests.
 */
package com.ixsatix.gnb.services

class GNBSearchServiceImpl : SearchService {

    override var observer: SearchObserver? = null // 注册搜索Service的Observer
}
