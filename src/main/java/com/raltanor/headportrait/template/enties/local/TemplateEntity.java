/*
 * Holds a template's integer id and name and exposes only getters.
 */
package com.raltanor.headportrait.template.enties.local;

public class TemplateEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
