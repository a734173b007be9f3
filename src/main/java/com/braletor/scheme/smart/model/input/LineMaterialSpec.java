package com.braletor.scheme.smart.model.input;

public class LineMaterialSpec {
    // 库存数量
    private Integer stockAmount;
    // 单位长度
    private Integer unitPrivate;

    public Integer getStockAmount() {
        return stockAmount;
    }

    public void setSpecAmount(Integer stockAmount) {
        this.stockAmount = stockAmount;
    }

    public Integer getUnitPrivate() {
        return unitPrivate;
    }

    public void setUnitPrivate(Integer unitPrivate) {
        this.unitPrivate = unitPrivate;
    }

    /**
     * This uses Object.equals, so two specs with equal stock and unit length still do not match.
     */
    public boolean matchSameInstance(LineMaterialSpec materialSpec) {
        return super.equals(materialSpec);
    }
}
