package com.raltanor.headportrait.changebody.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

/** The part hit and the moves allowed when a head is dressed on the change-body screen. */
public class CartoonHeadAreasTest {
    @Test
    public void touchFindsThePartsUnderItAndTheirMoves() {
        ArrayList<String> parts = new ArrayList<>(CartoonHeadAreas.findFacePartsAt(0, 100));
        assertTrue(parts.contains("face"));
        assertTrue(CartoonHeadAreas.findFacePartsAt(1000, 1000).isEmpty());
        // Edges do not count.
        assertFalse(CartoonHeadAreas.findFacePartsAt(130, 100).contains("face"));
        assertTrue(CartoonHeadAreas.canTranslate("face"));
        assertFalse(CartoonHeadAreas.canFlip("face"));
        assertFalse(CartoonHeadAreas.canScale("no such part"));
        float[] bounds = CartoonHeadAreas.getBounds("face");
        bounds[0] = 99;
        assertEquals(-130f, CartoonHeadAreas.getBounds("face")[0], 0f);
    }
}
