/*
 * Mutable value holder for one material: its length (stored in unitPrivate), its stock amount and
 * its price per bar, with a copy helper and two kinds of comparison.
 */
package com.braletor.scheme.smart.model.input;

import java.util.Objects;

public class LineMaterialSpec {
    // 库存数量
    private Integer stockAmount;
    // 单位长度
    private Integer unitPrivate;
    // 单价, 一条材料的价格
    private Double unitPrice;

    /**
     * A copy with that length and that amount as its stock; the price is kept.
     */
    public LineMaterialSpec createCopiedByLengthAmount(Integer length, Integer amount) {
        LineMaterialSpec copy = new LineMaterialSpec();
        copy.unitPrivate = length;
        copy.stockAmount = amount;
        copy.unitPrice = this.unitPrice;
        return copy;
    }

    /**
     * Null-safe on each field but not on other; specs with equal length, price and stock match
     * even when they are distinct objects.
     */
    public boolean matchSameValue(LineMaterialSpec other) {
        return Objects.equals(unitPrivate, other.unitPrivate)
                && Objects.equals(unitPrice, other.unitPrice)
                && Objects.equals(stockAmount, other.stockAmount);
    }

    public Integer getStockAmount() {
        return stockAmount;
    }

    public void setStockAmount(Integer stockAmount) {
        this.stockAmount = stockAmount;
    }

    public Integer getUnitPrivate() {
        return unitPrivate;
    }

    public void setUnitPrivate(Integer unitPrivate) {
        this.unitPrivate = unitPrivate;
    }

    public Integer getLength() {
        return unitPrivate;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Object identity, because this class does not override equals; a copy from
     * createCopiedByLengthAmount never matches its source.
     */
    public boolean matchSameInstance(LineMaterialSpec materialSpec) {
        return super.equals(materialSpec);
    }
}
