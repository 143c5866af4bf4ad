package com.ixsatix.shadowinterface.model;

/**
 * The container's status of new data.
 */
public class DataStatus {
}
