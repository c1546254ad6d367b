/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.raltanor.event;

final public class EventHolder {
}
