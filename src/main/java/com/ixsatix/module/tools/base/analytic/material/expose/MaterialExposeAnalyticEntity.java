/*
 * As its own type argument, the setters inherited from MaterialBasicAnalyticEntity return
 * MaterialExposeAnalyticEntity; each create() call makes a fresh event with an empty property map.
 */
package com.ixsatix.module.tools.base.analytic.material.expose;

import com.ixsatix.module.tools.base.analytic.material.MaterialBasicAnalyticEntity;

/** A material shown in an editor's list (event 23001 material_expose). */
public class MaterialExposeAnalyticEntity extends MaterialBasicAnalyticEntity<MaterialExposeAnalyticEntity> {

    public MaterialExposeAnalyticEntity() {
        super(23001, "material_expose");
    }

    public static MaterialExposeAnalyticEntity create() {
        return new MaterialExposeAnalyticEntity();
    }
}
