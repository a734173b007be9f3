/*
 * Holds the material spec list; it starts empty and mutable, and the setter stores the given list
 * itself.
 */
package com.braletor.scheme.smart.model.input;

import java.util.ArrayList;
import java.util.List;

public class LineMaterialSpecTable {

    private List<LineMaterialSpec> specs = new ArrayList<>();

    public List<LineMaterialSpec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<LineMaterialSpec> specs) {
        this.specs = specs;
    }
}
