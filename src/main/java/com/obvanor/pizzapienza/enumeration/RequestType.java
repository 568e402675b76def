package com.obvanor.pizzapienza.enumeration;

/**
 * How RestClient encodes a request body: POST as form fields, JSON_REQUEST_POST as a JSON object.
 */
public enum RequestType {
    POST,
    JSON_REQUEST_POST
}
