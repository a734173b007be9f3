/*
 * Mutable holder of two nullable Integer fields, specAmount and unitPrivate, with plain getters
 * and setters and no defaults.
 */
package com.braletor.scheme.smart.model.input;

public class MaterialLineSpec {
    /**
     * 物料的规格， 比如4米的铜，6米的铜
     */
    private Integer specAmount;

    /**
     * Null until set, so unboxing it to int before then throws NullPointerException.
     */
    private Integer unitPrivate;

    public Integer getSpecAmount() {
        return specAmount;
    }

    public void setSpecAmount(Integer specAmount) {
        this.specAmount = specAmount;
    }

    public Integer getUnitPrivate() {
        return unitPrivate;
    }

    public void setUnitPrivate(Integer unitPrivate) {
        this.unitPrivate = unitPrivate;
    }
}
