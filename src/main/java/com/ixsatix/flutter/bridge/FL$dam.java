/*
 * String constants: a call name and a plugin's fully qualified class name.
 */
package com.ixsatix.flutter.bridge;

public class FL$dam {
    public static final String canReEdit = "canReEdit";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.DAMPlugin";
}
