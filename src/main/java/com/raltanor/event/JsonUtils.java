package com.raltanor.event;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON text for values written into hand-built JSON (event parameters, attachment maps).
 */
public class JsonUtils {
    public static final ObjectMapper objectMapper = new ObjectMapper();

    /** A JSON string literal, or null for a null value. */
    public static String quote(String value) {
        return objectToJson(value);
    }

    /** The JSON text of a value: "null", a number, a quoted string, an object ... */
    public static String objectToJson(Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            return "null";
        }
    }
}
