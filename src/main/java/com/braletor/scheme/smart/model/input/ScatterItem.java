/*
 * An immutable pair of length and amount whose spec identity is the length alone.
 * showSpecUniqueKey and matchSpec compare by length, the comparators order by length then amount,
 * and createCopy and createByDownAmount return new instances. equals and hashCode keep Object
 * identity, so value matching has to go through matchSpec.
 */
package com.braletor.scheme.smart.model.input;

import java.util.Comparator;

public class ScatterItem {
    /**
     * 物件的长度, 如: 3米的木条, 5米的铜柱
     */
    private final Integer length;

    /**
     * 物件的数量,如: 3米的木条 X 2-21根 , 5米的铜柱 X 8-25 根
     */
    private final Integer amount;


    @Deprecated
    public static Comparator<ScatterItem> lengthSorter() {
        return sorterByLength();
    }


    public static Comparator<ScatterItem> sorterByLength() {
        return Comparator.comparing(item -> item.getLength());
    }

    public static Comparator<ScatterItem> sorterByLengthAmount() {
        return sorterByLength().thenComparing(ScatterItem::getAmount);
    }

    /**
     * The amount is not in the key, so 300×1 and 300×5 match each other.
     */
    public String showSpecUniqueKey() {
        return String.format("[length:%s]", length);
    }

    public String simpleShow() {
        return String.format("%scm = %scm * %s", totalUseLength(), length, amount);
    }

    public boolean matchSpec(String specUniqueKey) {
        return specUniqueKey.equals(showSpecUniqueKey());
    }

    public boolean matchSpec(ScatterItem other) {
        return other.showSpecUniqueKey().equals(showSpecUniqueKey());
    }

    public ScatterItem createCopy() {
        return new ScatterItem(length, amount);
    }

    /**
     * Unboxes both fields: 300 × 4 gives 1200, and int overflow wraps.
     */
    public int totalUseLength() {
        return length * amount;
    }

    /**
     * There is no floor: amount 2 reduced by 3 gives -1, and isEmptyAmount, which tests only for
     * 0, counts that as not empty.
     */
    public ScatterItem createByDownAmount(int downAmount) {
        return new ScatterItem(length, amount - downAmount);
    }

    public boolean isNotEmptyAmount() {
        return !isEmptyAmount();
    }

    public boolean isEmptyAmount() {
        return amount == 0;
    }

    public ScatterItem(Integer length, Integer amount) {
        this.length = length;
        this.amount = amount;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity only, so copies with equal values are still different objects in lists and hash
        // sets.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
