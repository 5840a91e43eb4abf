package com.obmebex.ai.chinese.content.test.data.enumeration;

/**
 * What an auto-test position method returns: an entity name prefix or pattern (String), an
 * entity, a list or array of entities, a list of vectors, or a bezier trace entity.
 */
public enum TestDataPositionType {
    entityNamePrefix, entityNamePattern, entity, entityList, vectorList, bezierTraceEntity
}
