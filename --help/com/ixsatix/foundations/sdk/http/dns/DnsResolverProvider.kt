package com.ixsatix.foundations.sdk.http.dns

interface DnsResolverProvider {

    /**
     * Only this method is required; the report methods default to null and a no-op.
     */
    fun getIpByHost(domain: String): String?

    fun getRequestReportInfo(): String? = null

    fun deleteRequestReportInfo() {}
}
