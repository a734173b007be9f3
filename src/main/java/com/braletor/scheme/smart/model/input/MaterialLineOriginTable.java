/*
 * Holds a mutable list of MaterialLineSpec entries; specs is null until setSpecs is called.
 */
package com.braletor.scheme.smart.model.input;

import java.util.List;

/**
 * 主物料源的表
 */
public class MaterialLineOriginTable {

    /**
     * 多个主物料. 他们可能有不同的规格以及不同价格。
     */

    private List<MaterialLineSpec> specs;

    public List<MaterialLineSpec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<MaterialLineSpec> specs) {
        this.specs = specs;
    }
}
