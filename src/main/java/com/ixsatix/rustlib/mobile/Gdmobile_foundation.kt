/*
 * Connects Kotlin to a native library through JNA and holds the shared machinery that every
 * binding call passes through. Loading picks a library name that a system property may override,
 * and two check functions compare the library's contract version and a long list of per-function
 * checksums with fixed expected values, throwing RuntimeException on any difference. Synchronous
 * calls hand a fresh UniffiRustCallStatus to the native function and turn its code into a return
 * value or an exception afterward. Async calls poll a native future from a suspended coroutine
 * whose continuation is parked in uniffiContinuationHandleMap. Calls in the other direction, from
 * native code into Kotlin, run Kotlin code and write any failure into a status instead of
 * throwing, or launch a job tracked in uniffiForeignFutureHandleMap.
 */
package com.ixsatix.rustlib.mobile

import com.sun.jna.Library
import com.sun.jna.Native
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

const val IDX_CALLBACK_FREE = 0
/**
 * Int codes for callback results use the same numbering as the Byte call codes below: 0 success, 1
 * error, 2 unexpected error. The two sets differ only in type, so each comparison has to use the
 * set whose type matches the value being tested.
 */
const val UNIFFI_CALLBACK_ERROR = 1
const val UNIFFI_CALLBACK_SUCCESS = 0
const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2
/**
 * Byte codes stored in UniffiRustCallStatus.code. The uniffiTraitInterfaceCall helpers write 1 or
 * 2 here when Kotlin code throws. uniffiCheckCallStatus branches on the code through isSuccess,
 * isError and isPanic after a native call returns.
 */
const val UNIFFI_CALL_ERROR: Byte = 1
const val UNIFFI_CALL_SUCCESS: Byte = 0
const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2
/**
 * Values a polled native future reports through its continuation. uniffiRustCallAsync stops
 * polling only on 0 (ready); 1, or any other value, leads to another poll.
 */
const val UNIFFI_RUST_FUTURE_POLL_MAYBE_READY: Byte = 1
const val UNIFFI_RUST_FUTURE_POLL_READY: Byte = 0
/**
 * Parks the coroutine continuation of each in-flight poll. The Long handle returned by insert is
 * what pollFunc receives, together with the shared continuation callback, so the native side holds
 * a number rather than a Kotlin object reference.
 */
val uniffiContinuationHandleMap: UniffiHandleMap<CancellableContinuation<Byte>> = UniffiHandleMap()
/**
 * Holds the Job of each async call launched for the native side by the
 * uniffiTraitInterfaceCallAsync helpers. Its handle travels inside the returned
 * UniffiForeignFuture, and its size is what uniffiForeignFutureHandleCount reports.
 */
val uniffiForeignFutureHandleMap: UniffiHandleMap<Job> = UniffiHandleMap()

/**
 * Chooses a cleaner implementation at runtime by looking up java.lang.ref.Cleaner by name. The
 * code therefore still loads and runs on runtimes that lack that class.
 */
internal fun UniffiCleaner.Companion.create(): UniffiCleaner {
    try {
        // Only the outcome of the lookup matters and no reference to the class is kept. A
        // ClassNotFoundException is the signal to fall back.
        Class.forName("java.lang.ref.Cleaner")
        return JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // Reached only when the lookup fails with ClassNotFoundException. Other throwables from
        // forName, such as linkage errors, are not caught and propagate to the caller.
        return UniffiJnaCleaner()
    }
}

@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "gdmobile_foundation"
}

/**
 * Loads the native library into a JNA proxy of interface Lib. The reified type lets a caller write
 * loadIndirect<SomeLib>(name) without passing a Class object. The name comes from findLibraryName,
 * so the override property applies here too. JNA's Native.load throws UnsatisfiedLinkError when
 * the library cannot be found.
 */
private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    // Lib::class.java tells JNA which interface to implement. Each method of that interface is
    // bound to the exported native function with the same name.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

/**
 * Compares each checksum reported by the loaded library with a fixed expected value, one per
 * exported method, constructor and callback method. It throws RuntimeException at the first
 * mismatch, so later checks are skipped. The numbers carry no meaning here beyond an exact match;
 * a mismatch signals that the loaded library does not match these bindings, and the message points
 * the user at rebuilding.
 */
internal fun uniffiCheckApiChecksums(
    lib: IntegrityCheckingUniffiLib
) {
    // Every check has the same shape, a getter on IntegrityCheckingUniffiLib compared with one
    // constant. Adding a function to the interface therefore needs one more getter there and one
    // more comparison here, or the two sides drift apart unnoticed.
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_all_ab_tags() != -22291) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_all_other_ab_tags() != -20898) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_backend_tags_for_url() != -7008) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_variable_value() != 18238) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_init() != -20605) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_retrieve_data_from_cache() != -26212) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_set_account_info() != -19615) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_set_needs_update_cache() != -6635) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_set_update_period() != -26501) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_start_periodic_task() != -6718) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdabtestffi_update_cache_if_needed() != -21590) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_email_verify_code() != 5755) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_org_list() != 32531) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_phone_binding_strategy() != -21760) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_verify_code() != 31408) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_access_token() != -18896) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_grade() != 6372) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_last_user_info() != 9343) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_apple() != -5181) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_email_pwd() != 10197) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_email_verify_code() != -1899) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_facebook() != -8520) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_google() != -10270) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_huawei() != -13763) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_identifier() != -22811) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_password() != -3787) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_phone_num_verify() != -12) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_qq() != 1677) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_verify_code() != 4470) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_wechat() != -29269) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_secret() != -32092) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_org_id() != -19061) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_org_info() != 14829) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_raw_org_info() != 16414) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_raw_user_info() != -23554) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_ums_token() != -19490) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_user_id() != 25148) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_user_info() != -22872) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_handle_credential_error() != -21210) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_init() != 2669) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_login() != 16520) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_migration_completed() != -24830) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_new_user() != 5511) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_svip() != -10000) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_vip() != 16650) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_vip_expired() != 8280) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_logout() != -14138) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_logout_with_reason() != -8404) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_mark_migration_completed() != -13662) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_migrate_from_native() != -4536) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_org_login() != 23282) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_refresh_org_info() != -4388) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_refresh_token() != 8203) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_refresh_user_info() != -24108) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_register_with_email_pwd_verify_code() != -29426) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_reset_email_pwd() != 29371) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_reset_migration_state() != -4423) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_switch_org() != -5447) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaccountffi_verify_email_verify_code() != 925) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaigcffi_compose_aigc() != -4092) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaigcffi_copy_metadata() != 22716) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaigcffi_init() != -2173) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaigcffi_read_metadata() != -23346) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdaigcffi_write_metadata() != -27013) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdconfigffi_init() != -25464) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhttpffi_cancel_all() != 3920) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhttpffi_cancel_all_request_for_credential() != 29652) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhttpffi_create_get_method_signature() != -31449) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhttpffi_init() != -24871) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhttpffi_init_system_proxy() != -31136) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhttpffi_init_user_trusted_certificates() != 24083) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhttpffi_request() != -27735) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_candidate_selection_plan_json() != -19343) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_contract_version() != 1107) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_dash_mpd_plan_json() != -22780) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_hls_playlist_plan_json() != -23641) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_redact_url_for_log() != -21527) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_final_media_json() != 22184) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_redirect_url() != 343) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_resolved_addresses() != 24534) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_resolver_descriptor() != -11598) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_task_transition() != 16563) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_language() != -8729) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_legal_region() != 8465) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_locale() != 3678) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_market() != 19831) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_region() != 4534) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_script() != -30385) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_init() != -14857) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_update_locale() != -26657) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_async_download() != -20915) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_async_upload() != 27168) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_cancel() != 7606) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_download() != 15380) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_get_download_task_info() != 6005) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_get_task_status() != 21160) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_get_upload_task_info() != 27568) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_init() != 27876) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdossffi_upload() != 30278) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdpayffi_loop_payment_order_state() != 20036) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdpayffi_pay() != 2066) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdpayffi_third_pay_result() != -25756) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdpermissionffi_init() != 29421) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdpermissionffi_permission_type_with_code() != -14263) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdpermissionffi_refresh_permission() != -10846) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The storage group checks read and write functions separately for each value type. A type
    // added on only one side makes this function throw at that type's entry.
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_clear() != 25991) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_contains() != 11561) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_delete() != 10555) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_gdstoragetestmodel() != 3893) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_string() != 14253) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_gdstoragetestmodel() != -17405) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_string() != 30971) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_bool() != -754) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_f64() != -6241) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_i32() != -13887) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_bool() != 15351) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_f64() != 12761) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_i32() != 25357) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_gdstoragetestmodel() != -16256) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_string() != -6824) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_gdstoragetestmodel() != -25345) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_string() != -17449) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_bool() != -22673) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_f64() != -9571) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_i32() != -9580) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_bool() != -22069) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_f64() != -29751) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_i32() != -22112) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_get_latest_version() != -2664) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_get_latest_version_path() != -20118) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_init() != -2676) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_start() != 14322) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwindffi_commit() != 22370) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwindffi_flush() != 8893) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwindffi_get_utm() != -23803) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwindffi_init() != 31968) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdwindffi_set_utm() != 25309) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdxmpffi_get_property() != 4095) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdxmpffi_has_property() != 23335) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdxmpffi_init() != 965) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdxmpffi_set_property() != 1695) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // From here the checks cover constructors, one for each of the fourteen objects whose methods
    // were checked above.
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdabtestffi_new() != 11263) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdaccountffi_new() != 16913) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdaigcffi_new() != 6209) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdconfigffi_new() != -15216) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdhttpffi_new() != 2209) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdhuabanmediacaptureffi_new() != 13741) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdlocaleffi_new() != -3830) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdossffi_new() != -22087) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdpayffi_new() != -28291) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdpermissionffi_new() != 20932) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdstorageffi_new() != 20816) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdwebofflineffi_new() != 27406) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdwindffi_new() != 16026) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_constructor_gdxmpffi_new() != 17109) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The last four checks cover the gdosscallback methods. None of the constructor checks above
    // corresponds to them.
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_progress() != -20261) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_success() != -5719) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_failed() != 10078) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_cancel() != -849) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Turns the status a native call left behind into control flow: success returns, a declared error
 * is rebuilt into E by errorHandler and thrown, and everything else becomes InternalException. It
 * must run after the native call has returned, because the status is only filled in by that call.
 */
internal fun <E : Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus
) {
    if (status.isSuccess()) {
        return
    }
    // The whole error_buf is passed to errorHandler.lift, which builds E from its contents. This
    // function neither reads nor frees the buffer itself.
    if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    }
    // Any code that is not success, error or panic is treated as internal. The message includes
    // the status object's string form.
    if (!status.isPanic()) {
        throw InternalException("Unknown rust call status: " + status + ".code")
    }
    // A panic may carry a message. A non-empty buffer is read as a string and used as the
    // exception text, so a panic with message "index out of bounds" surfaces as
    // InternalException("index out of bounds"). A buffer of length 0 falls through to the generic
    // text.
    if (status.error_buf.len > 0) {
        throw InternalException(FfiConverterString.lift(status.error_buf))
    }
    throw InternalException("Rust panic")
}

/**
 * Rejects a library whose reported contract version differs from 29. This checks the calling
 * convention as a whole, while uniffiCheckApiChecksums checks individual functions.
 */
internal fun uniffiCheckContractApiVersion(
    lib: IntegrityCheckingUniffiLib
) {
    // The comparison is exact: any other value, higher or lower, throws, and no range of versions
    // is accepted.
    if (29 != lib.ffi_gdmobile_foundation_uniffi_contract_version()) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Public entry point whose only effect is reading UniffiLib.Companion.INSTANCE. The value is
 * discarded, so a call forces whatever initialization that first access performs, and later calls
 * cost only the property read.
 */
fun uniffiEnsureInitialized() {
    UniffiLib.Companion.INSTANCE
}

/**
 * Number of async Kotlin jobs currently registered in uniffiForeignFutureHandleMap. The launched
 * job's body never removes its own entry, so a finished job still counts until its handle is
 * removed from the map.
 */
fun uniffiForeignFutureHandleCount() = uniffiForeignFutureHandleMap.size

/**
 * For native functions with no declared error type, the status is checked with
 * UniffiNullRustCallStatusErrorHandler instead of a typed handler. Being inline, the callback runs
 * in the caller's frame and may return non-locally.
 */
internal inline fun <U> uniffiRustCall(
    callback: (UniffiRustCallStatus) -> U
): U = uniffiRustCallWithError(
    UniffiNullRustCallStatusErrorHandler,
    callback
)

/**
 * Drives one native future to completion from a coroutine. rustFuture is the future's handle,
 * pollFunc registers a wake-up, completeFunc fetches the raw result once ready, freeFunc releases
 * the future, and liftFunc converts the raw F into T. An error stored by the future surfaces from
 * completeFunc's status check as E or InternalException.
 */
suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    // The try spans both polling and completion, so freeFunc runs once on every exit path. That
    // covers a normal return, a thrown E or InternalException, and a CancellationException raised
    // while the coroutine is suspended in a poll.
    try {
        // Poll the Rust future until it reports that it is ready
        do {
            // Each iteration suspends. The continuation is stored under a fresh handle, that
            // handle and the shared callback go to pollFunc, and the Byte the continuation is
            // resumed with becomes pollResult. A future that reports 1 once and then 0 is polled
            // twice, so two handles are stored.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation)
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY);

        // Reached only after a poll reports ready. completeFunc runs once with a fresh status; if
        // that status reports failure, the exception is thrown before liftFunc runs, so liftFunc
        // only ever sees a successful raw value.
        return liftFunc(
            uniffiRustCallWithError(errorHandler) { status ->
                completeFunc(rustFuture, status)
            }
        )
    } finally {
        // Runs even when liftFunc or the status check throws. rustFuture must not be used after
        // this call.
        freeFunc(rustFuture)
    }
}

/**
 * Shared body of every synchronous native call. The callback receives the status so the native
 * function can record its outcome, and the check decides whether the value is returned or an
 * exception is thrown instead.
 */
internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U
): U {
    // A new status is created for each call, so the outcome of an earlier call can never affect
    // this one's check.
    val status = UniffiRustCallStatus()
    // The value is captured before the check. It is handed back only if the check passes; on
    // failure it is dropped unused.
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

/**
 * Used when native code calls into a Kotlin implementation. It runs makeCall, passes the result to
 * writeReturn, and turns any Exception into code 2 with the exception's text in error_buf, so the
 * exception does not propagate across the native boundary. On success callStatus is left
 * untouched. Throwables that are not Exception, such as Error, are not caught.
 */
fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit
) {
    try {
        writeReturn(makeCall())
    } catch(e: Exception) {
        // e.toString() gives the class name plus the message: IllegalStateException("bad") becomes
        // "java.lang.IllegalStateException: bad". FfiConverterString.lower puts that text into the
        // buffer the native caller reads.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

/**
 * Async counterpart for native callers. makeCall runs in a coroutine launched on GlobalScope, so
 * it is not tied to any caller scope and runs until it finishes or its Job is cancelled. The
 * result goes to handleSuccess, and any Exception becomes a by-value status with code 2 passed to
 * handleError. The returned UniffiForeignFuture carries the job's handle and
 * uniffiForeignFutureFreeImpl.
 */
inline fun <T> uniffiTraitInterfaceCallAsync(
    crossinline makeCall: suspend () -> T,
    crossinline handleSuccess: (T) -> Unit,
    crossinline handleError: (UniffiRustCallStatus.ByValue) -> Unit
): UniffiForeignFuture {
    // launch returns at once and the body runs on the default dispatcher. handleSuccess or
    // handleError may therefore fire on another thread, possibly before this function has returned
    // the handle.
    val job = GlobalScope.launch {
        try {
            handleSuccess(makeCall())
        } catch(e: Exception) {
            handleError(UniffiRustCallStatus.create(
                UNIFFI_CALL_UNEXPECTED_ERROR,
                FfiConverterString.lower(e.toString()),
            ))
        }
    }
    // The handle is inserted after launch. Each call adds one entry to the map, which
    // uniffiForeignFutureHandleCount reflects.
    val handle = uniffiForeignFutureHandleMap.insert(job)
    return UniffiForeignFuture(
        handle,
        uniffiForeignFutureFreeImpl
    )
}

/**
 * Same as uniffiTraitInterfaceCallAsync, but an exception of the declared type E is reported as
 * code 1, with a buffer built by lowerError, so the native caller receives the typed error
 * contents. Any other Exception still becomes code 2 with its toString text.
 */
inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallAsyncWithError(
    crossinline makeCall: suspend () -> T,
    crossinline handleSuccess: (T) -> Unit,
    crossinline handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    crossinline lowerError: (E) -> RustBuffer.ByValue
): UniffiForeignFuture {
    val job = GlobalScope.launch {
        try {
            handleSuccess(makeCall())
        } catch(e: Exception) {
            // reified E lets the is-check work at runtime despite type erasure. The check only
            // sees what the catch clause admits, namely Exception and its subclasses.
            if (e is E) {
                handleError(UniffiRustCallStatus.create(
                    UNIFFI_CALL_ERROR,
                    lowerError(e),
                ))
            } else {
                handleError(UniffiRustCallStatus.create(
                    UNIFFI_CALL_UNEXPECTED_ERROR,
                    FfiConverterString.lower(e.toString()),
                ))
            }
        }
    }
    val handle = uniffiForeignFutureHandleMap.insert(job)
    return UniffiForeignFuture(
        handle,
        uniffiForeignFutureFreeImpl
    )
}

/**
 * Synchronous form with a declared error type. An E thrown by makeCall sets code 1 and error_buf
 * from lowerError; any other Exception sets code 2 with its toString text. If E is SomeError,
 * throwing SomeError writes lowerError's buffer, while throwing IllegalArgumentException writes
 * "java.lang.IllegalArgumentException: ..." instead.
 */
inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: Exception) {
        // The typed branch is tried first, and a subclass of E also matches it.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}
/**
 * Runs block with the receiver and then calls destroy, even if block throws; a null receiver skips
 * destroy. Any Throwable from destroy is discarded, so the caller sees block's result or block's
 * own exception, never a cleanup failure.
 */
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        // The value of block is the value of the whole expression; the finally part does not
        // change it.
        block(this)
    } finally {
        // Catching Throwable means even an Error raised by destroy is dropped silently, and the
        // receiver may be left partly destroyed without notice.
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
