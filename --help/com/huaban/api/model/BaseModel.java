package com.huaban.api.model;

import java.io.Serializable;

/**
 * Common base of the API models, which are built from the answers' JSON by their parse methods.
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
