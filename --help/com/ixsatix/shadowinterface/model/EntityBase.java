package com.ixsatix.shadowinterface.model;

/**
 * Base of the entities the app keeps in its local database (the legacy web's recently used
 * templates); the database names each entity's table after its class.
 */
public class EntityBase {
}
