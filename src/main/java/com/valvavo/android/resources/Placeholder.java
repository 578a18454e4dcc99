/*
 * Declares an empty final class with no fields, methods or identifiers.
 */
package com.valvavo.android.resources;

@SuppressWarnings("unused")
public final class Placeholder {
}
