package com.ixsatix.module.common.db;

/**
 * A record of the template details cache of the local database (app/storage/DbHelper's hlg_data.db,
 * table DataTemDetailsResource); clearing the app's cache deletes them all.
 */
public class DataTemDetailsResource {
}
