/*
 * Passing itself as the base's type argument makes each setter of MaterialBasicAnalyticEntity
 * return MaterialItemClickEntity, so a chain started at create() keeps them until build().
 */
package com.ixsatix.module.tools.base.analytic.material.click;

import com.ixsatix.module.tools.base.analytic.material.MaterialBasicAnalyticEntity;

/** A material tapped in an editor's list (event 23002 material_click). */
public class MaterialItemClickEntity extends MaterialBasicAnalyticEntity<MaterialItemClickEntity> {

    public MaterialItemClickEntity() {
        super(23002, "material_click");
    }

    public static MaterialItemClickEntity create() {
        return new MaterialItemClickEntity();
    }
}
