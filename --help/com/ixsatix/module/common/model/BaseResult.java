package com.ixsatix.module.common.model;

/**
 * Base of the legacy API's result beans (the legacy web's invite info).
 */
public class BaseResult {
}
