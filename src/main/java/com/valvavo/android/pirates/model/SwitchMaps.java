/*
 * Declares an empty package-private class that other classes cannot instantiate.
 */
package com.valvavo.android.pirates.model;

class SwitchMaps {
    /**
     * Being private, this constructor blocks instantiation outside the class.
     */
    private SwitchMaps() {

    }
}
