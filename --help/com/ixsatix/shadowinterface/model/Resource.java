package com.ixsatix.shadowinterface.model;

import java.io.Serializable;

/**
 * Base of a material resource the editors keep (a QR code style of a mark record): a database
 * entity that also travels inside serialized records.
 */
public class Resource extends EntityBase implements Serializable {
}
