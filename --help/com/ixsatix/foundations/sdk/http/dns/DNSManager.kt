package com.ixsatix.foundations.sdk.http.dns

object DNSManager {

    /**
     * Volatile so a provider registered on one thread is seen by lookups on others.
     */
    @Volatile
    private var resolverProvider: DnsResolverProvider? = null

    /**
     * Lookups are serialized on this object; with no provider every call returns null.
     */
    @Synchronized
    fun getIpByHost(domain: String): String? {
        return resolverProvider?.getIpByHost(domain)
    }

    fun getRequestReportInfo(): String? {
        return resolverProvider?.getRequestReportInfo()
    }

    fun deleteRequestReportInfo() {
        resolverProvider?.deleteRequestReportInfo()
    }

    /**
     * Passing null unregisters the provider, turning every method into a null-returning no-op.
     */
    fun registerResolverProvider(provider: DnsResolverProvider?) {
        this.resolverProvider = provider
    }
}
