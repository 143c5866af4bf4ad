package com.ixsatix.shadowinterface.model;

/**
 * A template event that the platform bridge is told about.
 */
public class EventEntity {
}
