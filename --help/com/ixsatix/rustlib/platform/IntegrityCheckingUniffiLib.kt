package com.ixsatix.rustlib.platform

import com.sun.jna.Library

/**
 * JNA binds by name, so each method name must match an exported native symbol exactly.
 */
internal interface IntegrityCheckingUniffiLib : Library {
    fun ffi_gd_platform_uniffi_contract_version(
        
    ): Int
    /**
     * Each checksum is compared against a fixed value in uniffiCheckApiChecksums.
     */
    fun uniffi_gd_platform_checksum_func_init(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_get_ab(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_get_authorization(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_get_guest_token(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_get_network(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_get_system_language(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_get_user_agent(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_log(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_on_event(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_report_log(

    ): Short
    fun uniffi_gd_platform_checksum_method_appdelegate_third_pay(

    ): Short

}
