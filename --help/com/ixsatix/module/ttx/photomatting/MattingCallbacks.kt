package com.ixsatix.module.ttx.photomatting

/** (canOpen, isPaidMatting): the answer of the matting rights check. */
typealias CoroutineBlock = (Boolean, Boolean) -> Unit

/** (original image key, task id, result image path) of the matting page. */
typealias MattingPageCallback = (String?, Long, String?) -> Unit

/** (original image key, task id, result image path, matting status) of the one-step matting page. */
typealias OneStepMattingCallback = (String?, Long, String?, Int) -> Unit
