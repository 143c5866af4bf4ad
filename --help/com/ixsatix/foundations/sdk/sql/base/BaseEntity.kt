package com.ixsatix.foundations.sdk.sql.base

import java.io.Serializable

/**
 * Base of the rows that the app stores in its databases.
 */
open class BaseEntity : Serializable
