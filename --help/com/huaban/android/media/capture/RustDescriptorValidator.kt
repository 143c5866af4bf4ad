package com.huaban.android.media.capture

import com.google.gson.Gson

/** 用 Rust 策略校验描述符，不通过时抛出异常。 */
class RustDescriptorValidator(
    private val rust: ResolverContract,
    private val strict: Boolean = true,
    private val gson: Gson = Gson(),
) : CaptureEventListener {
    init {
        // Only contract version 1 is accepted, and a bridge reporting 0 after a failure blocks
        // construction.
        require(rust.contractVersion() == 1) { "Rust media contract version mismatch" }
    }

    override fun onEvent(descriptor: WebMediaCaptureDescriptor) {
        val hosts = descriptor.collectHosts()
        // Empty hosts throw IllegalArgumentException here; a policy rejection throws
        // IllegalStateException from check below.
        require(hosts.isNotEmpty()) { "Descriptor lacks media hosts" }
        val descriptorJson = gson.toJson(WebMediaCaptureSerializer.toMap(descriptor))
        val hostsJson = gson.toJson(hosts.toList())
        check(
            rust.validateResolverDescriptor(
                descriptorJson,
                hostsJson,
                strict,
            ),
        ) { "Rust media descriptor policy rejected the descriptor" }
    }
}
