/*
 * Serializable class with no fields and only an empty constructor.
 */
package com.obvanor.pizzapienza.models;

import java.io.Serializable;

public class ToppingsList implements Serializable {

    public ToppingsList() {
    }
}
