package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.LastUserInfo
import com.ixsatix.rustlib.platform.OrgInfo
import com.ixsatix.rustlib.platform.UserInfo
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Holds one native account object through `pointer`. `callCounter` keeps it alive: it starts at 1
 * for the owner's hold, which `destroy()` releases, and each call adds 1 for as long as it runs.
 * The native object is freed once the count reaches zero.
 */
open class GdAccountFfi : Disposable, AutoCloseable, GdAccountFfiInterface {

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The cleanup action gets only the pointer, not `this`. If it referenced this object, the
        // object could never become unreachable. The native object is then freed either when the
        // count reaches zero or when this object is collected without `destroy()` having been
        // called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Creates an object that has no connected Rust object; the pointer stays null.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // The cleanup action does nothing here because there is nothing to free. Any method call
        // on such an object fails at `pointer!!` in `uniffiClonePointer` with a
        // NullPointerException.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(null))
    }

    /**
     * Builds a new native object and passes its pointer to the primary constructor, so cleanup is
     * registered for it like any other.
     */
    constructor() :
        this(
        uniffiRustCall() { _status ->
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_constructor_gdaccountffi_new(_status)
        })

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Example: an idle object has a count of 1, and during one call it is 2. If `destroy()` runs
     * mid-call, the count drops to 1, and the call's own decrement then takes it to 0 and frees
     * the object.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    /**
     * Calling this repeatedly is harmless, because only the first call gets past the flag and
     * decrements. If calls are in flight, the count stays above zero and the last call to finish
     * does the freeing.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // The count reaches zero only once, so this path frees the native object only
                // once.
                cleanable.clean()
            }
        }
    }

    /**
     * Lets the object be used with `use {}`. `destroy()` does the guarding with its own
     * compare-and-set, so the lock only serialises callers of `close()`.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Every method below goes through here, so the native object cannot be freed while a call is
     * using it. A call can still start after `destroy()` if another call is holding the count
     * above zero. It only fails once the count is zero.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A count of zero means the object was destroyed and no call is holding it, so the
            // pointer may already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Adding 1 to Long.MAX_VALUE would wrap the count to a negative number and break the
            // zero test.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives a pointer from the clone call rather than `this.pointer`.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If `destroy()` ran during this call, this decrement is the one that reaches zero
                // and frees the object.
                cleanable.clean()
            }
        }
    }

    // Static nested class, so the cleanup action holds no reference to this object.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * A null pointer means the object was made with NoPointer, so nothing is freed.
         */
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall() { status ->
                    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_free_gdaccountffi(ptr, status)
                }
            }
        }
    }

    /**
     * Throws NullPointerException on objects made with NoPointer.
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { _status ->
            UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_clone_gdaccountffi(pointer!!, _status)
        }
    }

    /**
     * The lowered arguments are positional and must stay in the order the native function takes
     * them. Swapping two String arguments still compiles but sends the wrong values.
     */
    override fun `init`(`deviceName`: String, `clientId`: String, `clientSecret`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_init(
        it,
        FfiConverterString.lower(`deviceName`),
        FfiConverterString.lower(`clientId`),
        FfiConverterString.lower(`clientSecret`),
        _status)
})
    }
    
    /**
     * A null `graphicCode` is lowered as an absent value, not as an empty string.
     */
    override fun `fetchVerifyCode`(`verifyCodeType`: String, `areaCode`: String, `phone`: String, `graphicCode`: String?): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_verify_code(
        it,
        FfiConverterString.lower(`verifyCodeType`),
        FfiConverterString.lower(`areaCode`),
        FfiConverterString.lower(`phone`),
        FfiConverterOptionalString.lower(`graphicCode`),
        _status)
})
    }
    
    override fun `fetchEmailVerifyCode`(`verifyCodeType`: String, `email`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_email_verify_code(
        it,
        FfiConverterString.lower(`verifyCodeType`),
        FfiConverterString.lower(`email`),
        _status)
})
    }
    
    /**
     * The map is lowered as a whole. Entry order is whatever `params` iterates in.
     */
    override fun `getLoginSecret`(`loginType`: GdAccountLoginType, `params`: Map<String, String>): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_secret(
        it,
        FfiConverterTypeGDAccountLoginType.lower(`loginType`),
        FfiConverterMapStringString.lower(`params`),
        _status)
})
    }
    
    /**
     * A null `captcha` is passed to the native call as absent.
     */
    override fun `getLoginMergeSecretWithPassword`(`portal`: String, `phone`: String, `areaCode`: String, `password`: String, `captcha`: String?): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_password(
        it,
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`phone`),
        FfiConverterString.lower(`areaCode`),
        FfiConverterString.lower(`password`),
        FfiConverterOptionalString.lower(`captcha`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithVerifyCode`(`autoRegister`: Boolean, `portal`: String, `phone`: String, `areaCode`: String, `verifyCode`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_verify_code(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`phone`),
        FfiConverterString.lower(`areaCode`),
        FfiConverterString.lower(`verifyCode`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithPhoneNumVerify`(`autoRegister`: Boolean, `portal`: String, `preloginToken`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_phone_num_verify(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`preloginToken`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithEmailPwd`(`portal`: String, `email`: String, `password`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_email_pwd(
        it,
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`password`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithEmailVerifyCode`(`autoRegister`: Boolean, `portal`: String, `email`: String, `verifyCode`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_email_verify_code(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`verifyCode`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithFacebook`(`autoRegister`: Boolean, `portal`: String, `facebookToken`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_facebook(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`facebookToken`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithGoogle`(`autoRegister`: Boolean, `portal`: String, `googleToken`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_google(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`googleToken`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithApple`(`autoRegister`: Boolean, `portal`: String, `appleClientId`: String, `idToken`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_apple(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`appleClientId`),
        FfiConverterString.lower(`idToken`),
        _status)
})
    }
    
    /**
     * Five of the nine arguments are optional, and each null is lowered as absent. The order here
     * must match the native function exactly, because several neighbouring arguments share the
     * same type.
     */
    override fun `getLoginMergeSecretWithWechat`(`autoRegister`: Boolean, `portal`: String, `channel`: String, `withMobileBinding`: Boolean, `openId`: String?, `unionId`: String?, `mobile`: String?, `mobileAreaCode`: String?, `verifyCode`: String?): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_wechat(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`channel`),
        FfiConverterBoolean.lower(`withMobileBinding`),
        FfiConverterOptionalString.lower(`openId`),
        FfiConverterOptionalString.lower(`unionId`),
        FfiConverterOptionalString.lower(`mobile`),
        FfiConverterOptionalString.lower(`mobileAreaCode`),
        FfiConverterOptionalString.lower(`verifyCode`),
        _status)
})
    }
    
    /**
     * Takes the same argument list, in the same order, as the WeChat variant.
     */
    override fun `getLoginMergeSecretWithQq`(`autoRegister`: Boolean, `portal`: String, `channel`: String, `withMobileBinding`: Boolean, `openId`: String?, `unionId`: String?, `mobile`: String?, `mobileAreaCode`: String?, `verifyCode`: String?): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_qq(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`channel`),
        FfiConverterBoolean.lower(`withMobileBinding`),
        FfiConverterOptionalString.lower(`openId`),
        FfiConverterOptionalString.lower(`unionId`),
        FfiConverterOptionalString.lower(`mobile`),
        FfiConverterOptionalString.lower(`mobileAreaCode`),
        FfiConverterOptionalString.lower(`verifyCode`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithHuawei`(`autoRegister`: Boolean, `portal`: String, `channel`: String, `clientId`: String, `code`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_huawei(
        it,
        FfiConverterBoolean.lower(`autoRegister`),
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`channel`),
        FfiConverterString.lower(`clientId`),
        FfiConverterString.lower(`code`),
        _status)
})
    }
    
    override fun `getLoginMergeSecretWithIdentifier`(`portal`: String, `identifier`: String, `isMerge`: Boolean): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_identifier(
        it,
        FfiConverterString.lower(`portal`),
        FfiConverterString.lower(`identifier`),
        FfiConverterBoolean.lower(`isMerge`),
        _status)
})
    }
    
    override fun `migrateFromNative`(`umsInfoJson`: String, `userInfoJson`: String, `orgInfoJson`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_migrate_from_native(
        it,
        FfiConverterString.lower(`umsInfoJson`),
        FfiConverterString.lower(`userInfoJson`),
        FfiConverterString.lower(`orgInfoJson`),
        _status)
})
    }
    
    /**
     * Nothing is lifted from the result. The call only runs for its effect and the call status.
     */
    override fun `resetMigrationState`() =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_reset_migration_state(
        it,
        _status)
}
    }
    
    /**
     * The Boolean is lifted from the native return value, and no Kotlin-side state is consulted.
     */
    override fun `isMigrationCompleted`(): Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_migration_completed(
        it,
        _status)
})
    }
    
    override fun `isLogin`(): Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_login(
        it,
        _status)
})
    }
    
    override fun `isNewUser`(): Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_new_user(
        it,
        _status)
})
    }
    
    /**
     * Returns null when the native side reports no user info.
     */
    override fun `getUserInfo`(): UserInfo? =
        callWithPointer {
    FfiConverterOptionalTypeUserInfo.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_user_info(
        it,
        _status)
})
    }
    
    override fun `getUserId`(): String? =
        callWithPointer {
    FfiConverterOptionalString.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_user_id(
        it,
        _status)
})
    }
    
    override fun `getOrgInfo`(): OrgInfo? =
        callWithPointer {
    FfiConverterOptionalTypeOrgInfo.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_org_info(
        it,
        _status)
})
    }
    
    override fun `getOrgId`(): String? =
        callWithPointer {
    FfiConverterOptionalString.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_org_id(
        it,
        _status)
})
    }
    
    override fun `getUmsToken`(): String? =
        callWithPointer {
    FfiConverterOptionalString.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_ums_token(
        it,
        _status)
})
    }
    
    override fun `getAccessToken`(): String? =
        callWithPointer {
    FfiConverterOptionalString.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_access_token(
        it,
        _status)
})
    }
    
    override fun `isVip`(): Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_vip(
        it,
        _status)
})
    }
    
    override fun `isVipExpired`(): Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_vip_expired(
        it,
        _status)
})
    }
    
    override fun `isSvip`(): Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_svip(
        it,
        _status)
})
    }
    
    /**
     * The native return value is lifted as a 32-bit Int.
     */
    override fun `getGrade`(): Int =
        callWithPointer {
    FfiConverterInt.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_grade(
        it,
        _status)
})
    }
    
    /**
     * Returns the stored value as a string, or null if none is stored.
     */
    override fun `getRawUserInfo`(): String? =
        callWithPointer {
    FfiConverterOptionalString.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_raw_user_info(
        it,
        _status)
})
    }
    
    override fun `getRawOrgInfo`(): String? =
        callWithPointer {
    FfiConverterOptionalString.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_raw_org_info(
        it,
        _status)
})
    }
    
    override fun `verifyEmailVerifyCode`(`verifyCode`: String, `email`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_verify_email_verify_code(
        it,
        FfiConverterString.lower(`verifyCode`),
        FfiConverterString.lower(`email`),
        _status)
})
    }
    
    /**
     * The argument order here is verifyCode, password, email. This differs from
     * `registerWithEmailPwdVerifyCode`, so keep each list matched to its own native function.
     */
    override fun `resetEmailPwd`(`verifyCode`: String, `password`: String, `email`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_reset_email_pwd(
        it,
        FfiConverterString.lower(`verifyCode`),
        FfiConverterString.lower(`password`),
        FfiConverterString.lower(`email`),
        _status)
})
    }
    
    override fun `registerWithEmailPwdVerifyCode`(`email`: String, `password`: String, `verifyCode`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_register_with_email_pwd_verify_code(
        it,
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`password`),
        FfiConverterString.lower(`verifyCode`),
        _status)
})
    }
    
    /**
     * A null `detail` is lowered as absent. No result is lifted.
     */
    override fun `logoutWithReason`(`reasonCode`: Long, `detail`: String?) =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_logout_with_reason(
        it,
        FfiConverterLong.lower(`reasonCode`),
        FfiConverterOptionalString.lower(`detail`),
        _status)
}
    }
    
    /**
     * Takes `code` as a Long, which is lowered to the native 64-bit form.
     */
    override fun `handleCredentialError`(`code`: Long, `detail`: String?): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_handle_credential_error(
        it,
        FfiConverterLong.lower(`code`),
        FfiConverterOptionalString.lower(`detail`),
        _status)
})
    }
    
    /**
     * Nothing is lifted from the result.
     */
    override fun `logout`() =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_logout(
        it,
        _status)
}
    }
    
    override fun `orgLogin`(`loginType`: GdAccountLoginType, `orgId`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_org_login(
        it,
        FfiConverterTypeGDAccountLoginType.lower(`loginType`),
        FfiConverterString.lower(`orgId`),
        _status)
})
    }
    
    override fun `refreshToken`(): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_token(
        it,
        _status)
})
    }
    
    override fun `refreshUserInfo`(): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_user_info(
        it,
        _status)
})
    }
    
    override fun `fetchOrgList`(): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_org_list(
        it,
        _status)
})
    }
    
    override fun `switchOrg`(`orgId`: String): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_switch_org(
        it,
        FfiConverterString.lower(`orgId`),
        _status)
})
    }
    
    /**
     * Nothing is lifted from the result.
     */
    override fun `markMigrationCompleted`() =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_mark_migration_completed(
        it,
        _status)
}
    }
    
    override fun `fetchPhoneBindingStrategy`(): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_phone_binding_strategy(
        it,
        _status)
})
    }
    
    override fun `refreshOrgInfo`(): GdAccountResponseModel =
        callWithPointer {
    FfiConverterTypeGDAccountResponseModel.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_org_info(
        it,
        _status)
})
    }
    
    /**
     * Returns null when the native side reports no previous user.
     */
    override fun `getLastUserInfo`(): LastUserInfo? =
        callWithPointer {
    FfiConverterOptionalTypeLastUserInfo.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_last_user_info(
        it,
        _status)
})
    }
    
    /**
     * The empty companion lets other code declare extension functions on `GdAccountFfi.Companion`.
     */
    companion object
}
