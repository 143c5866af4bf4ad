package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.uniffiEnsureInitialized
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * JNA binds each method here to the native symbol with the same name, so a method name must match
 * the exported symbol exactly. Parameter count, order and types must also match the native
 * signature. JNA cannot check them, and a mismatch corrupts the call rather than raising an error.
 */
internal interface UniffiLib : Library {
    companion object {
        /**
         * With the default mode, by lazy is synchronized, so concurrent first accesses run the
         * load, checks and registration only once. A failed initializer is not cached, so the next
         * access retries the whole sequence from the first load.
         */
        internal val INSTANCE: UniffiLib by lazy {
            // The library is loaded twice. This first handle, through IntegrityCheckingUniffiLib,
            // only runs the contract version and checksum checks. It is dropped once they return,
            // and the lazy value is the second load below. If either check throws, the initializer
            // fails, INSTANCE is not assigned, and no function in this interface can be reached
            // through it.
            Native.load<IntegrityCheckingUniffiLib>(findLibraryName(componentName = "gdmobile_foundation"), IntegrityCheckingUniffiLib::class.java)
                .also { lib: IntegrityCheckingUniffiLib ->
                    uniffiCheckContractApiVersion(lib)
                    // The checks run before any binding is used. A native library whose exported
                    // API does not match these declarations is rejected on first access instead of
                    // failing later inside a call with mismatched arguments.
                    uniffiCheckApiChecksums(lib)
                }
            // This must use the same componentName as the checking load. Otherwise one library
            // would be verified and a different one called.
            Native.load<UniffiLib>(findLibraryName(componentName = "gdmobile_foundation"), UniffiLib::class.java)
                .also { lib: UniffiLib ->
                    uniffiCallbackInterfaceGDOSSCallback.register(lib)
                    // This runs last, after the checks and the callback registration, as the final
                    // step before the first caller receives INSTANCE.
                    uniffiEnsureInitialized()
                }
        }

        // The Cleaner for the whole library
        internal val CLEANER: UniffiCleaner by lazy {
            // One cleaner is shared by every object handle of this library, and it is created only
            // on first use.
            UniffiCleaner.create()
        }
    }

    /**
     * Every object type has a clone, free and constructor triple. The constructor returns a new
     * handle, and clone returns a second handle to the same object. Each handle must be passed to
     * free exactly once and never used after that. uniffi_out_err is filled in by the Rust side,
     * and it must be checked after every call before the return value is trusted.
     */
    fun uniffi_gdmobile_foundation_fn_clone_gdabtestffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdabtestffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdabtestffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdaccountffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdaccountffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdaccountffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdaigcffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdaigcffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdaigcffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdconfigffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdconfigffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdconfigffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdhttpffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdhttpffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdhttpffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdhuabanmediacaptureffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdhuabanmediacaptureffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdhuabanmediacaptureffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdlocaleffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdlocaleffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdlocaleffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdossffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdossffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdossffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdpayffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdpayffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdpayffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdpermissionffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdpermissionffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdpermissionffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdstorageffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdstorageffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdstorageffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdwebofflineffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdwebofflineffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdwebofflineffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdwindffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdwindffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdwindffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_clone_gdxmpffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Pointer
    fun uniffi_gdmobile_foundation_fn_free_gdxmpffi(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_constructor_gdxmpffi_new( uniffi_out_err: UniffiRustCallStatus, ): Pointer
    /**
     * Methods take the object handle first and the call status last. RustBuffer.ByValue arguments
     * carry serialized values. Returned buffers belong to the caller, which must release them with
     * ffi_gdmobile_foundation_rustbuffer_free once they have been read.
     */
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_all_ab_tags(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_all_other_ab_tags(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_backend_tags_for_url(`ptr`: Pointer,`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_variable_value(`ptr`: Pointer,`variableName`: RustBuffer.ByValue,`defaultValue`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_init(`ptr`: Pointer,`abPlatform`: RustBuffer.ByValue,`appName`: RustBuffer.ByValue,`appKey`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_retrieve_data_from_cache(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * Booleans cross the boundary as Byte, 0 for false and 1 for true, so isLogin = true is passed
     * as 1.
     */
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_account_info(`ptr`: Pointer,`userId`: RustBuffer.ByValue,`tenantId`: RustBuffer.ByValue,`isLogin`: Byte,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_needs_update_cache(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_update_period(`ptr`: Pointer,`periodSeconds`: Int,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_start_periodic_task(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdabtestffi_update_cache_if_needed(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_email_verify_code(`ptr`: Pointer,`verifyCodeType`: RustBuffer.ByValue,`email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_org_list(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_phone_binding_strategy(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_verify_code(`ptr`: Pointer,`verifyCodeType`: RustBuffer.ByValue,`areaCode`: RustBuffer.ByValue,`phone`: RustBuffer.ByValue,`graphicCode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_access_token(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_grade(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Int
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_last_user_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_apple(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`appleClientId`: RustBuffer.ByValue,`idToken`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_email_pwd(`ptr`: Pointer,`portal`: RustBuffer.ByValue,`email`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_email_verify_code(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`email`: RustBuffer.ByValue,`verifyCode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_facebook(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`facebookToken`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_google(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`googleToken`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_huawei(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`channel`: RustBuffer.ByValue,`clientId`: RustBuffer.ByValue,`code`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_identifier(`ptr`: Pointer,`portal`: RustBuffer.ByValue,`identifier`: RustBuffer.ByValue,`isMerge`: Byte,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_password(`ptr`: Pointer,`portal`: RustBuffer.ByValue,`phone`: RustBuffer.ByValue,`areaCode`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,`captcha`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_phone_num_verify(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`preloginToken`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_qq(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`channel`: RustBuffer.ByValue,`withMobileBinding`: Byte,`openId`: RustBuffer.ByValue,`unionId`: RustBuffer.ByValue,`mobile`: RustBuffer.ByValue,`mobileAreaCode`: RustBuffer.ByValue,`verifyCode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_verify_code(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`phone`: RustBuffer.ByValue,`areaCode`: RustBuffer.ByValue,`verifyCode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_wechat(`ptr`: Pointer,`autoRegister`: Byte,`portal`: RustBuffer.ByValue,`channel`: RustBuffer.ByValue,`withMobileBinding`: Byte,`openId`: RustBuffer.ByValue,`unionId`: RustBuffer.ByValue,`mobile`: RustBuffer.ByValue,`mobileAreaCode`: RustBuffer.ByValue,`verifyCode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_secret(`ptr`: Pointer,`loginType`: RustBuffer.ByValue,`params`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_org_id(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_org_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_raw_org_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_raw_user_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_ums_token(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_user_id(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_user_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_handle_credential_error(`ptr`: Pointer,`code`: Long,`detail`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_init(`ptr`: Pointer,`deviceName`: RustBuffer.ByValue,`clientId`: RustBuffer.ByValue,`clientSecret`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_login(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_migration_completed(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_new_user(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_svip(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_vip(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_vip_expired(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_logout(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_logout_with_reason(`ptr`: Pointer,`reasonCode`: Long,`detail`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_mark_migration_completed(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_migrate_from_native(`ptr`: Pointer,`umsInfoJson`: RustBuffer.ByValue,`userInfoJson`: RustBuffer.ByValue,`orgInfoJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_org_login(`ptr`: Pointer,`loginType`: RustBuffer.ByValue,`orgId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_org_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_token(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_user_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_register_with_email_pwd_verify_code(`ptr`: Pointer,`email`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,`verifyCode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_reset_email_pwd(`ptr`: Pointer,`verifyCode`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,`email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_reset_migration_state(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_switch_org(`ptr`: Pointer,`orgId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaccountffi_verify_email_verify_code(`ptr`: Pointer,`verifyCode`: RustBuffer.ByValue,`email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaigcffi_compose_aigc(`ptr`: Pointer,`inputPath`: RustBuffer.ByValue,`outputPath`: RustBuffer.ByValue,`aigcType`: Int,`aigcJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdaigcffi_copy_metadata(`ptr`: Pointer,`srcPath`: RustBuffer.ByValue,`dstPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdaigcffi_init(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdaigcffi_read_metadata(`ptr`: Pointer,`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdaigcffi_write_metadata(`ptr`: Pointer,`path`: RustBuffer.ByValue,`metadata`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    /**
     * Parameters declared with the fully qualified com.ixsatix.rustlib.platform.RustBuffer.ByValue
     * use that package's struct, not the one in this package. JNA passes the struct by value, so
     * both types must have the same field layout for these calls to line up.
     */
    fun uniffi_gdmobile_foundation_fn_method_gdconfigffi_init(`ptr`: Pointer,`config`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdhttpffi_cancel_all(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdhttpffi_cancel_all_request_for_credential(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdhttpffi_create_get_method_signature(`ptr`: Pointer,`url`: RustBuffer.ByValue,`timestamp`: RustBuffer.ByValue,`appId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdhttpffi_init(`ptr`: Pointer,`config`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdhttpffi_init_system_proxy(`ptr`: Pointer,`configJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdhttpffi_init_user_trusted_certificates(`ptr`: Pointer,`certificates`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdhttpffi_request(`ptr`: Pointer,`requestModel`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_candidate_selection_plan_json(`ptr`: Pointer,`descriptorJson`: RustBuffer.ByValue,`allowedHostsJson`: RustBuffer.ByValue,`requireHttps`: Byte,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_contract_version(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Int
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_dash_mpd_plan_json(`ptr`: Pointer,`manifest`: RustBuffer.ByValue,`manifestUrl`: RustBuffer.ByValue,`allowedHostsJson`: RustBuffer.ByValue,`requireHttps`: Byte,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_hls_playlist_plan_json(`ptr`: Pointer,`manifest`: RustBuffer.ByValue,`manifestUrl`: RustBuffer.ByValue,`allowedHostsJson`: RustBuffer.ByValue,`requireHttps`: Byte,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_redact_url_for_log(`ptr`: Pointer,`url`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_final_media_json(`ptr`: Pointer,`path`: RustBuffer.ByValue,`origin`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_redirect_url(`ptr`: Pointer,`url`: RustBuffer.ByValue,`allowedHostsJson`: RustBuffer.ByValue,`requireHttps`: Byte,`redirectCount`: Int,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_resolved_addresses(`ptr`: Pointer,`addressesJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_resolver_descriptor(`ptr`: Pointer,`descriptorJson`: RustBuffer.ByValue,`allowedHostsJson`: RustBuffer.ByValue,`requireHttps`: Byte,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_task_transition(`ptr`: Pointer,`from`: RustBuffer.ByValue,`to`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_language(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_legal_region(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_locale(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_market(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_region(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_script(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_init(`ptr`: Pointer,`locale`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdlocaleffi_update_locale(`ptr`: Pointer,`locale`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_async_download(`ptr`: Pointer,`requestModel`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,`callback`: Long,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_async_upload(`ptr`: Pointer,`requestModel`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,`callback`: Long,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_cancel(`ptr`: Pointer,`taskId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_download(`ptr`: Pointer,`requestModel`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,`callback`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): com.ixsatix.rustlib.platform.RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_get_download_task_info(`ptr`: Pointer,`taskId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): com.ixsatix.rustlib.platform.RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_get_task_status(`ptr`: Pointer,`taskId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): com.ixsatix.rustlib.platform.RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_get_upload_task_info(`ptr`: Pointer,`taskId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): com.ixsatix.rustlib.platform.RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_init(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdossffi_upload(`ptr`: Pointer,`requestModel`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,`callback`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): com.ixsatix.rustlib.platform.RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdpayffi_loop_payment_order_state(`ptr`: Pointer,`maxTimeout`: Long,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdpayffi_pay(`ptr`: Pointer,`params`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdpayffi_third_pay_result(`ptr`: Pointer,`params`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdpermissionffi_init(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdpermissionffi_permission_type_with_code(`ptr`: Pointer,`code`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): com.ixsatix.rustlib.platform.RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdpermissionffi_refresh_permission(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_clear(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_contains(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_delete(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_bool(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_f64(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_gdstoragetestmodel(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_i32(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_string(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_bool(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_f64(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_gdstoragetestmodel(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_i32(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_string(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_bool(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: Byte,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_f64(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: Double,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_gdstoragetestmodel(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_i32(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: Int,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_string(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_bool(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_f64(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_gdstoragetestmodel(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_i32(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_string(`ptr`: Pointer,`isShare`: Byte,`module`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_get_latest_version(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_get_latest_version_path(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_init(`ptr`: Pointer,`config`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_start(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdwindffi_commit(`ptr`: Pointer,`requestModel`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdwindffi_flush(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdwindffi_get_utm(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdwindffi_init(`ptr`: Pointer,`config`: com.ixsatix.rustlib.platform.RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdwindffi_set_utm(`ptr`: Pointer,`utm`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdxmpffi_get_property(`ptr`: Pointer,`id`: RustBuffer.ByValue,`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun uniffi_gdmobile_foundation_fn_method_gdxmpffi_has_property(`ptr`: Pointer,`id`: RustBuffer.ByValue,`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun uniffi_gdmobile_foundation_fn_method_gdxmpffi_init(`ptr`: Pointer,`config`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun uniffi_gdmobile_foundation_fn_method_gdxmpffi_set_property(`ptr`: Pointer,`id`: RustBuffer.ByValue,`srcPath`: RustBuffer.ByValue,`dstPath`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    /**
     * Installs the table of Kotlin functions that Rust calls for GDOSSCallback. There is no call
     * status here, so a failure cannot come back through uniffi_out_err. The vtable passed in must
     * stay reachable for as long as Rust may call through it.
     */
    fun uniffi_gdmobile_foundation_fn_init_callback_vtable_gdosscallback(`vtable`: UniffiVTableCallbackInterfaceGdossCallback, ): Unit
    /**
     * Buffers from alloc, from_bytes and reserve are Rust-owned. Each one must be freed exactly
     * once with ffi_gdmobile_foundation_rustbuffer_free.
     */
    fun ffi_gdmobile_foundation_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun ffi_gdmobile_foundation_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun ffi_gdmobile_foundation_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, ): Unit
    /**
     * reserve takes the buffer by value and returns the one to use from then on. The buffer passed
     * in must not be read or freed afterwards. For example, reserving 32 on a buffer holding 16
     * bytes returns a buffer with room for at least 48.
     */
    fun ffi_gdmobile_foundation_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * An async call returns a future handle, driven through these four functions for its return
     * type. Poll with a continuation callback until it reports ready, then call complete once to
     * get the result and status, then call free once on the handle. Cancel may be called before
     * completion, but free is still required afterwards. callbackData is passed back unchanged to
     * the continuation, so the caller can tell which waiting call to resume.
     */
    fun ffi_gdmobile_foundation_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned results use the signed Kotlin type of the same width. A u8 of 255 arrives as Byte
     * -1 and must be reinterpreted, for example with toUByte, before it is used as a number.
     */
    fun ffi_gdmobile_foundation_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_gdmobile_foundation_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_gdmobile_foundation_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * u16 and i16 both come back as Short, so a u16 of 65535 reads as -1 until it is
     * reinterpreted.
     */
    fun ffi_gdmobile_foundation_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    fun ffi_gdmobile_foundation_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    fun ffi_gdmobile_foundation_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_u32(`handle`: Long,
    ): Unit
    /**
     * u32 and i32 both come back as Int, so a u32 of 4294967295 reads as -1.
     */
    fun ffi_gdmobile_foundation_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_gdmobile_foundation_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_gdmobile_foundation_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * u64 values above Long.MAX_VALUE arrive negative. For example, 2^64 - 1 reads as -1L.
     */
    fun ffi_gdmobile_foundation_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_gdmobile_foundation_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_gdmobile_foundation_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Float
    fun ffi_gdmobile_foundation_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Double
    fun ffi_gdmobile_foundation_rust_future_poll_pointer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_pointer(`handle`: Long,
    ): Unit
    /**
     * The returned pointer is an object handle that the caller now owns. It must be released once
     * through the matching free function.
     */
    fun ffi_gdmobile_foundation_rust_future_complete_pointer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun ffi_gdmobile_foundation_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * The returned buffer is owned by the caller and must be freed with
     * ffi_gdmobile_foundation_rustbuffer_free after it has been read.
     */
    fun ffi_gdmobile_foundation_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun ffi_gdmobile_foundation_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_gdmobile_foundation_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * A void future still reports failure through uniffi_out_err, so the status must be checked
     * even though no value comes back.
     */
    fun ffi_gdmobile_foundation_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
}
