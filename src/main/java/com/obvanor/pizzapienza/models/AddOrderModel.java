package com.obvanor.pizzapienza.models;

import java.io.Serializable;

/**
 * Gson target of a server answer; no member is read yet.
 */
public class AddOrderModel implements Serializable {

    public AddOrderModel() {
    }
}
