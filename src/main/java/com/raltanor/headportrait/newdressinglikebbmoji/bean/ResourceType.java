/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.bean;

public class ResourceType {
}
