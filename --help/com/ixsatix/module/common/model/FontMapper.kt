package com.ixsatix.module.common.model

/**
 * A catalogue font offered in place of a font the device lacks (OrgFontApiService.fontRollback).
 */
class FontMapper
