package com.ixsatix.flutter.container

/**
 * Adds nothing to GDFlutterActivity and exists as its own type.
 */
class GDFlutterTranslucentActivity : GDFlutterActivity()
