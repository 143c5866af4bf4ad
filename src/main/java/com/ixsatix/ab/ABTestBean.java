/*
 * Serializable holder of five public string fields; Keep stops shrinking from renaming or removing
 * it.
 */
package com.ixsatix.ab;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ABTestBean implements Serializable {

    public String id;
    public String versionId;
    public String experimentId;
    public String variableName;
    public String variableValue;

}
