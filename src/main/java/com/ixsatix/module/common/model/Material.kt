package com.ixsatix.module.common.model

/** A bought material (template) of the buy list: its id. */
class Material(val material_id: Long = 0)
