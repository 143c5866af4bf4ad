/*
 * Bridges organization and tenant requests to the Rust account library and reports each outcome
 * through a callback that gets either a result or a BridgeReply describing the error. Most
 * handlers run their account calls on a global default coroutine and turn any thrown exception
 * into a reply carrying its message. The one exception is the V2 switch, which moves to the main
 * thread and then calls the companion's switchIdentityWithDialog. That method builds a progress
 * dialog through reflection, switches the organization in the background, and always dismisses the
 * dialog on the main thread afterwards. parseTenantModel turns the raw organization JSON into a
 * GNBTenantModel.
 */
package com.ixsatix.rustaccount.gnb.impl

import android.os.Build
import app.activity.TopActivityManager
import app.bridge3.TeamBridge
import app.common.coroutine.launchGlobalDefault
import app.common.toast.ToastUtils
import app.thread.MainThread
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.gnb.models.GNBCompanyInfoModel
import com.ixsatix.gnb.models.GNBCompanyLogoModel
import com.ixsatix.gnb.models.GNBTenantModel
import com.ixsatix.gnb.models.GNBTenantProductModel
import com.ixsatix.gnb.models.GNBTenantRightModel
import com.ixsatix.gnb.models.GNBTenantRightShortageModel
import com.ixsatix.gnb.models.GNBTenantTagModel
import com.ixsatix.gui.flutter.gui.FGUIProcessAnimationDialog
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import flutter.bridge.FlutterBridge
import router.GDRouter
import app.reply.BridgeReply
import app.bridge2.BridgeDispatcher
import java.lang.reflect.Constructor

/** 从rust获取组织信息 */
class RustGNBOrganizationServiceObserverImpl : TeamBridge {

    /**
     * Reads the raw organization JSON off the calling thread and parses it; a null parse result is
     * reported as an error reply, never as a null tenant with a null reply.
     */
    override fun organizationProviderDidFetchOrganizationInfo(callback: (GNBTenantModel?, BridgeReply?) -> Unit) {
        launchGlobalDefault {
            try {
                val orgInfo = RustLibManager.account.getRawOrgInfo()
                val tenant = parseTenantModel(orgInfo)
                if (tenant == null) {
                    callback(null, BridgeReply("无法解析组织信息"))
                } else {
                    callback(tenant, null)
                }
            } catch (e: Exception) {
                // Falls back to toString() because an exception's message may be null, so the
                // reply always has some text.
                callback(null, BridgeReply(e.message ?: e.toString()))
            }
        }
    }

    /**
     * Posted to the main thread because switchIdentityWithDialog looks up the top activity and
     * builds and shows a dialog before any background work starts.
     */
    override fun organizationProviderDidSwitchOrganizationV2(id: String, locate: Number?, callback: (BridgeReply?) -> Unit) {
        MainThread.post {
            switchIdentityWithDialog(callback, id, locate)
        }
    }

    /**
     * The steps run in order: permissions, user info, the Flutter notification, then the change
     * event, which is posted only when isSuccess is true. If any step throws, the steps after it
     * are skipped and the error goes to the callback.
     */
    override fun organizationProviderDidNotifyTeamUpgradeResult(isSuccess: Boolean, callback: (BridgeReply?) -> Unit) {
        launchGlobalDefault {
            try {
                ShadowManager.getGDPermissionBridge().refreshPermission()
                RustLibManager.account.refreshUserInfo()
                FlutterBridge.getInstance().invokeFlutterMethod("notifyTeamUpgradeResult")
                if (isSuccess) {
                    BridgeDispatcher.organization.postOrgInfoDidChangeEvent()
                }
                callback(null)
            } catch (e: Exception) {
                callback(BridgeReply(e.message ?: e.toString()))
            }

        }
    }

    /**
     * User info is refreshed before org info, so if the user refresh throws, org info is never
     * refreshed.
     */
    override fun organizationProviderDidNotifyNeedUpdate(callback: (BridgeReply?) -> Unit) {
        launchGlobalDefault {
            try {
                RustLibManager.account.refreshUserInfo()
                RustLibManager.account.refreshOrgInfo()
                callback(null)
            } catch (e: Exception) {
                callback(BridgeReply(e.message ?: e.toString()))
            }

        }
    }

    /**
     * Switches the organization without showing a progress dialog or opening any page afterwards,
     * unlike the V2 handler.
     */
    override fun organizationProviderDidSwitchOrganization(id: String, callback: (BridgeReply?) -> Unit) {
        launchGlobalDefault {
            try {
                RustLibManager.account.switchOrg(id)
                callback(null)
            } catch (e: Exception) {
                callback(BridgeReply(e.message ?: e.toString()))
            }
        }
    }

    override fun leaveTeam(source: String?, callback: (BridgeReply?) -> Unit) {
        // The elvis branch invokes the callback with an error and returns its Unit result, which
        // ends the method.
        val topActivity = TopActivityManager.instance.getTopAliveActivity() ?: return callback(BridgeReply("activity is null"))
        GDRouter.route(topActivity, "ixsatix://mine/toggle_tenant", mutableMapOf(
            "transparent" to true,
            "pageInfo" to mapOf(
                "source" to (source ?: "")
            )
        ))
        // Success is reported as soon as the route call returns, not when the opened page
        // finishes.
        callback(null)
    }

    /**
     * Returns null when the input is null or when the top-level "company" or "product" entry is
     * missing or is not a map. Every other field is optional and becomes null on a missing key or
     * a type mismatch, while rights and tags become empty lists.
     */
    fun parseTenantModel(jstr: String?): GNBTenantModel? {
        if (jstr == null) {
            return null
        }
        val orgInfo: Map<String, Any> = JsonUtils.getInstance().toMap(jstr)

        val company: Map<String, Any> = orgInfo["company"] as? Map<String, Any> ?: return null
        val product: Map<String, Any> = orgInfo["product"] as? Map<String, Any> ?: return null
        val logoDic: Map<String, Any>? = company["logo"] as? Map<String, Any>
        // The logo model is built only when "logo" is a map; each of its three fields can still be
        // null on its own.
        val logo: GNBCompanyLogoModel? = if (logoDic != null) GNBCompanyLogoModel(
            logoDic["height"] as? Number,
            logoDic["width"] as? Number,
            logoDic["url"] as? String
        ) else null

        val companyInfo = GNBCompanyInfoModel(
            company["id"] as? String,
            company["name"] as? String,
            company["status"] as? String,
            company["org_class"] as? String,
            company["admin"] as? String,
            company["admin_name"] as? String,
            company["domain"] as? String,
            logo,
            company["default_logo"] as? Boolean
        )

        // Finds the first module whose module_info.code is "gdesign". A module with no module_info
        // or code maps to "", which never matches, so for modules [{code:"x"}, {code:"gdesign",
        // product_info:{product_type:"pro"}}] the second one is chosen and productType becomes
        // "pro".
        val modules: List<Map<String, Any>>? = orgInfo["modules"] as? List<Map<String, Any>>
        var gdApp: Map<String, Any>? = null
        if (modules != null) {
            for (m in modules) {
                val code: String = (m["module_info"] as? Map<String, Any>)?.get("code") as? String ?: ""
                if (code == "gdesign") {
                    gdApp = m
                    break
                }
            }
        }
        var productType: String? = null
        if (gdApp != null) {
            productType = (gdApp["product_info"] as? Map<String, Any>)?.get("product_type") as? String
        }
        // The two constructor slots passed as null are not filled from the JSON in this method.
        val productModel = GNBTenantProductModel(
            product["product_id"] as? String,
            product["product_name"] as? String,
            productType, null,
            product["product_sku_id"] as? String,
            product["expire_date"] as? Number, null, product["lifetime_vip"] as? Boolean
        )

        val rights = mutableListOf<GNBTenantRightModel>()
        val orgRights: List<Map<String, Any>>? = orgInfo["rights"] as? List<Map<String, Any>>
        if (orgRights != null) {
            // Each entry adds one right model even when all of its fields are missing, so the list
            // length always equals the JSON array length.
            for (orgRight in orgRights) {
                rights.add(
                    GNBTenantRightModel(
                        orgRight["identifier"] as? String,
                        orgRight["is_finite_quantity"] as? Boolean,
                        orgRight["total"] as? Number,
                        orgRight["used"] as? Number
                    )
                )
            }
        }
        var rightShortage: GNBTenantRightShortageModel? = null
        val orgRightShortage =  orgInfo["right_shortage"] as? Map<String, Any>
        if (orgRightShortage != null) {
            rightShortage = GNBTenantRightShortageModel(
                orgRightShortage["right_shortage"] as? Boolean,
                orgRightShortage["right_shortage_time"] as? Number,
                orgRightShortage["right_shortage_days"] as? Number
            )
        }

        val tags = mutableListOf<GNBTenantTagModel>()
        val orgTags = orgInfo["tags"] as? List<Map<String, Any>>
        if (orgTags != null) {
            for (orgTag in orgTags) {
                tags.add(
                    GNBTenantTagModel(
                        orgTag["ident"] as? Number,
                        orgTag["remain"] as? Boolean,
                        orgTag["remain_provider_ids"] as? List<String>,
                        orgTag["tag_id"] as? Number,
                        orgTag["title"] as? String,
                        orgTag["type"] as? Number
                    )
                )
            }
        }

        // created_at is read from the company map, not the top level. The whole parsed map goes in
        // as the last argument, so fields not mapped here stay reachable.
        return GNBTenantModel(
            companyInfo, productModel, orgInfo["remain_day"] as? Number,
            orgInfo["is_expired"] as? Boolean, company["created_at"] as? Number, orgInfo["created_finish_day"] as? Number, orgInfo["expire_date"] as? String, orgInfo["estimated_key"] as? String,
            rights, rightShortage, tags, null, orgInfo
        )
    }

    companion object {
        /**
         * getParameterCount() exists only from API 26 (O); older devices fall back to the length
         * of the parameter type array.
         */
        private fun countConstructorParameters(constructor: Constructor<*>): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                constructor.getParameterCount()
            } else {
                constructor.getParameterTypes().size
            }
        }

        /**
         * Callers must run this on the main thread because it creates and shows the dialog
         * directly. Login and top-activity checks fail fast with a reply and show no dialog.
         */
        private fun switchIdentityWithDialog(
            callback: (BridgeReply?) -> Unit,
            id: String,
            locate: Number?
        ) {
            if (!RustLibManager.account.isLogin()) {
                callback(BridgeReply("用户未登录"))
                return
            }
            val activity = TopActivityManager.instance.getTopAliveActivity()
            if (activity == null) {
                callback(BridgeReply("activity is null"))
                return
            }
            // The A/B value arrives as a string. If it is missing or not numeric, toInt() throws,
            // the exception is swallowed, and the timeout stays at 10 seconds.
            var networkTimeoutSeconds = 10
            try {
                networkTimeoutSeconds = ShadowManager.getABBridge().getVariableValue("network_timeout", "10")
                    .toInt()
            } catch (_: Exception) {
            }
            // The dialog constructor takes 3 or 4 parameters depending on the library version
            val dialog: Any? = try {
                run {
                    // Takes the first public constructor with three or four parameters. If none
                    // exists, the NoSuchMethodException is a ReflectiveOperationException, so
                    // dialog becomes null and the switch still runs without a dialog.
                    val constructor = FGUIProcessAnimationDialog::class.java.constructors
                        .firstOrNull {
                            val paramCount = countConstructorParameters(it)
                            paramCount in 3..4
                        } ?: throw NoSuchMethodException()
                    // The dialog duration is the timeout plus half a second, so the default of 10
                    // seconds gives 10 * 1000 + 500 = 10500 ms.
                    if (countConstructorParameters(constructor) == 4) {
                        return@run constructor.newInstance(
                            activity,
                            "切换身份中...",
                            networkTimeoutSeconds * 1000L + 500,
                            true
                        )
                    } else {
                        return@run constructor.newInstance(
                            activity,
                            "切换身份中...",
                            networkTimeoutSeconds * 1000L + 500
                        )
                    }
                }
            } catch (_: ReflectiveOperationException) {
                null
            }
            // show is called through reflection; a failure is only printed and does not stop the
            // switch.
            dialog?.let { dialogInstance ->
                runCatching {
                    val method = dialogInstance.javaClass.getMethod("show")
                    method.invoke(dialogInstance)
                }.onFailure { it.printStackTrace() }
            }
            launchGlobalDefault {
                try {
                    RustLibManager.account.switchOrg(id)
                    // The callback is invoked before the optional org refresh and navigation, so
                    // the caller learns of success without waiting for them.
                    callback(null)
                    // The check compares strings, so an Int 1 gives "1" and matches, while a
                    // Double 1.0 gives "1.0" and does not.
                    if (locate?.toString() == "1") {
                        RustLibManager.account.refreshOrgInfo()
                        // After the org info refresh, the repository page opens after a one-second
                        // delay on the main thread.
                        MainThread.postDelayed(Runnable(this@Companion::openOrgRepo), 1000)
                    }
                } catch (e: Exception) {
                    ToastUtils.showText("切换身份失败")
                    callback(BridgeReply(e.message ?: e.toString()))
                } finally {
                    // Runs on success and on failure, so the dialog is always dismissed, and
                    // dismiss is posted to the main thread because this block runs on the
                    // coroutine.
                    dialog?.let { dialogInstance ->
                        MainThread.post {
                            runCatching {
                                val method = dialogInstance.javaClass.getMethod("dismiss")
                                method.invoke(dialogInstance)
                            }.onFailure { it.printStackTrace() }
                        }
                    }
                }
            }
        }

        /**
         * Does nothing when no live activity is on top at the moment the delayed call fires.
         */
        private fun openOrgRepo() {
            val topActivity = TopActivityManager.instance.getTopAliveActivity()
            if (topActivity != null) {
                GDRouter.route(topActivity, "ttxs://dam/org_repo")
            }
        }
    }
}
