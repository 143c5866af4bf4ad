package com.ixsatix.module.common.db;

/**
 * A JSON value kept under an id in the local database (a row of the table named after the class; BorderJsonStorage reuses
 * the fields under its own table): the value as JSON text and when it was written.
 */
public class DataJsonStorage {
    public String id;
    public String data_gson;
    public long timestamp;
}
