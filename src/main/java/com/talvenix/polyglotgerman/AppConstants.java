/*
 * Declares an empty final class that holds no members.
 */
package com.talvenix.polyglotgerman;

public final class AppConstants {
}
