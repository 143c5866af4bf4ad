package com.ixsatix.sidecar

import android.app.Application

import androidx.annotation.Keep

import com.ixsatix.analytics.android.sdk.analyticsa.PerformanceReporter
import app.common.coroutine.launchGlobalIo as launchUI
import com.ixsatix.foundations.sdk.http.dns.DNSManager as RequestReportStorage
import com.ixsatix.foundations.sdk.json.JsonHelper as GDGsonDefault0Parser
import com.ixsatix.init.engine.IComponentInit as AppInitTask

import com.ixsatix.init.annotation.InitComponent as InitConfig

@Keep
@InitConfig(initTiming = "onAgreeProtocolState")
class GDSidecarLaunchAgreeProtocol : AppInitTask {
    override fun init(context: Application) {
        reportDnsError()
    }

    private fun reportDnsError(){
        //上报http请求错误次数
        launchUI {
            try {
                    val dnsInfo=RequestReportStorage.getRequestReportInfo()
                    // With nothing stored, this returns without calling delete.
                    if (dnsInfo.isNullOrEmpty()){
                        return@launchUI
                    }
                    GDGsonDefault0Parser.get().gsonToList(dnsInfo, DNSErrorBean::class.java).forEach {

                        val domainName=it.domainName
                        // Null fields in a stored entry are reported as 0.
                        val queryType= it.queryType?:0
                        val timeout= it.reqTimeoutCount?:0
                        val errParam= it.reqParameterErrCount?:0
                        val errResolve= it.localDnsResolveErrCount?:0
                        val isp=it.isp
                        val noNetWork= it.nonetworkCount?:0
                        val reqServer= it.reqServerErrCount?:0
                        val reqPath= it.reqPathErrCount?:0
                        PerformanceReporter.alicloudReportInfos(domainName, queryType,timeout,errParam,errResolve,isp,noNetWork,0,reqServer,reqPath,0)

                    }
                // Storage is cleared only after every entry has been passed to the reporter.
                RequestReportStorage.deleteRequestReportInfo()
            }catch (e:Exception){
                e.printStackTrace()
                // Stored info is also deleted when parsing or reporting throws, so a malformed
                // record is not read again on every later launch.
                RequestReportStorage.deleteRequestReportInfo()
            }
        }
    }
}
