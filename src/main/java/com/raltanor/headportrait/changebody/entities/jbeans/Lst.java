package com.raltanor.headportrait.changebody.entities.jbeans;

/**
 * One resource of a resource group, as the group request returns it.
 */
public class Lst {
    public ResJson ResJson;
}
