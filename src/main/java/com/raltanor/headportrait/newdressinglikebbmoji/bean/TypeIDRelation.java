/*
 * Ties each of eight dressing categories to a string key, a type number, a tid and a resource-type
 * number, so that any one of these finds the category. Each static finder scans values() and
 * returns the constant whose field equals the argument, or null when none does. No two constants
 * share a value in any of the four fields, so a lookup never has two matches.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.bean;

public enum TypeIDRelation {
    BEARD("beard", 10, 437, 18),
    glasses("glasses", 12, 438, 17),
    earring("earring", 16, 441, 16),
    accessories("accessories", 15, 442, 15),
    cheek("cheek", 2, 435, 13),
    hair("hair", 1, 436, 25),
    /**
     * The key is "eyes", not the constant's name, so getRelationByKey("pupil") returns null.
     */
    pupil("eyes", 18, 439, 24),
    blusher("blusher", 19, 440, 26);
    private int type;
    private int tid;
    private String typeKey;
    private int resouceType;

    TypeIDRelation(String typeKey, int type, int tid, int resouceType) {
        this.typeKey = typeKey;
        this.type = type;
        this.tid = tid;
        this.resouceType = resouceType;
    }

    public static TypeIDRelation getRelationByID(int id) {
        for (TypeIDRelation idRelation :
                TypeIDRelation.values()) {
            if (id == idRelation.getTid()) return idRelation;
        }
        return null;
    }

    public static TypeIDRelation getRelationByType(int type) {
        for (TypeIDRelation idRelation :
                TypeIDRelation.values()) {
            if (type == idRelation.getType()) return idRelation;
        }
        return null;
    }

    public static TypeIDRelation getRelationByKey(String key) {
        for (TypeIDRelation idRelation :
                TypeIDRelation.values()) {
            // The stored key is the receiver of equals, so a null argument matches nothing and
            // returns null instead of throwing.
            if (idRelation.getTypeKey().equals(key)) return idRelation;
        }
        return null;
    }

    public static TypeIDRelation getRelationByResourceId(int resourceId) {
        for (TypeIDRelation relation :
                TypeIDRelation.values()) {
            // Compares against the fourth constructor argument, so 24 returns pupil.
            if (resourceId == relation.getResouceType()) return relation;
        }
        return null;
    }

    public int getResouceType() {
        return resouceType;
    }

    public int getTid() {
        return tid;
    }

    public int getType() {
        return type;
    }

    public String getTypeKey() {
        return typeKey;
    }
}
