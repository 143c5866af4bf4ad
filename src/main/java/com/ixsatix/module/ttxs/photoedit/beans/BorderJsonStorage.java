/*
 * Database table entity named BorderJsonStorage that adds nothing to DataJsonStorage.
 */
package com.ixsatix.module.ttxs.photoedit.beans;

import com.ixsatix.module.common.db.DataJsonStorage;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "BorderJsonStorage")
public class BorderJsonStorage extends DataJsonStorage {
}
