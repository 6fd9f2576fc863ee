/*
 * Enumerates three language constants, declared in this order, with lowercase identifiers.
 */
package com.talvenix.polyglotgerman.model;

public enum Language {
    de,
    ru,
    en
}
