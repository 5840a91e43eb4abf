/*
 * Names each way a pane's auto-test position data can be rejected, giving every constant a fixed
 * message that getMessage returns.
 */
package com.obmebex.ai.chinese.content.test.exception;

/**
 * The faults of a pane's auto-test data, with their messages.
 */
public enum AutoTestExceptionEnum {
    empty_source_positions("no source positions"),
    empty_destination_positions("no destination positions"),
    /**
     * Each return_type constant's message names the one return type that a position method must
     * have.
     */
    return_type_string_necessary("the position method must return a String"),
    return_type_entity_necessary("the position method must return an Entity"),
    return_type_entity_list_or_entity_array_necessary("the position method must return an entity list or array"),
    return_type_vector_list_or_entity_array_necessary("the position method must return a vector list or array"),
    return_type_bezier_trace_entity_necessary("the position method must return a bezier trace entity");

    /**
     * Set only in the constructor, so a constant's message never changes.
     */
    private final String message;

    AutoTestExceptionEnum(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
