/*
 * Immutable length and amount pair for a required piece, with comparators, a length-only matching
 * key and helpers that return new items instead of changing this one.
 */
package com.braletor.scheme.smart.model.input;

import java.util.Comparator;

public class LineSectionItem {
    // 长度
    private final Integer length;
    // 数量
    private final Integer amount;

    @Deprecated
    public static Comparator<LineSectionItem> lengthSorter(){
        return sorterByLength();
    }

    // 按长度排序
    public static Comparator<LineSectionItem> sorterByLength(){
        return Comparator.comparing(LineSectionItem::getLength);
    }

    // 按长度从小到大，先比长度，再比较数量
    public static Comparator<LineSectionItem> sorterByLengthAmount(){
        // Example order: 100x2, 100x5, 120x1.
        return sorterByLength().thenComparing(LineSectionItem::getAmount);
    }

    // 查询的唯一规则
    public String showSpecUniqueKey(){
        return String.format("[length:%s]", length);
    }

    public String simpleShow(){
        return String.format("%scm = %scm * %s", totalUseLength(), length, amount);
    }

    /**
     * The key holds only the length, e.g. [length:120], so items of equal length match whatever
     * their amounts.
     */
    public boolean matchSpec(String specUniqueKey) {
        return specUniqueKey.equals(showSpecUniqueKey());
    }

    public boolean matchSpec(LineSectionItem other) {
        return other.showSpecUniqueKey().equals(showSpecUniqueKey());
    }

    public static LineSectionItem createByOneAmount(int length) {
        return new LineSectionItem(length, 1);
    }

    public LineSectionItem createCopy() {
        return new LineSectionItem(this.length,this.amount);
    }

    /**
     * Example: length 120 and amount 3 give 360, which simpleShow prints as 360cm = 120cm * 3.
     */
    public int totalUseLength(){
        return this.length * this.amount;
    }

    /**
     * The result is not clamped: amount 3 with downAmount 5 gives -2.
     */
    public LineSectionItem createByDownAmount(int downAmount) {
        return new LineSectionItem(this.length,this.amount - downAmount);
    }

    public boolean isNotEmptyAmount(){
        return !isEmptyAmount();
    }

    /**
     * Unboxes amount, so a null amount throws NullPointerException.
     */
    public boolean isEmptyAmount(){
        return this.amount == 0;
    }

    public LineSectionItem(Integer length, Integer amount) {
        this.length = length;
        this.amount = amount;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getAmount() {
        return amount;
    }

    /**
     * Equality and hash stay identity-based, so two items with the same length and amount are
     * distinct in sets, maps and List.remove.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
