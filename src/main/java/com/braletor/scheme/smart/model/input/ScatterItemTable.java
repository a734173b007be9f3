package com.braletor.scheme.smart.model.input;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ScatterItemTable {

    private final List<ScatterItem> items = new ArrayList<>();

    /**
     * Each line holds comma-separated length,amount pairs; "30,2,20,5" gives 30 x 2 and 20 x 5.
     * The merged table is sorted by length, then amount.
     */
    public static ScatterItemTable createFromLines(String... lines) {
        return Stream.of(lines).map(ScatterItemTable::createFromLine)
                .reduce(new ScatterItemTable(), ScatterItemTable::createCopyFromMerge);
    }

    public static ScatterItemTable createCopyFromMerge(ScatterItemTable table1, ScatterItemTable table2) {
        return createCopyFromMerge(Stream.of(table1, table2).collect(Collectors.toList()));
    }

    /**
     * Copies all items into a new table. Entries sharing a length stay separate.
     */
    public static ScatterItemTable createCopyFromMerge(List<ScatterItemTable> tables) {
        ScatterItemTable copy = new ScatterItemTable();
        tables.stream()
                .map(ScatterItemTable::getItems)
                .flatMap(Collection::stream)
                .map(ScatterItem::createCopy)
                .forEach(copy.items::add);
        copy.items.sort(ScatterItem.sorterByLengthAmount());
        return copy;
    }

    /**
     * Folds entries of one length into a single entry; 30 x 2 and 30 x 3 give 30 x 5. It sorts
     * afterwards because grouping order is unspecified.
     */
    public ScatterItemTable createCopyFromMergeBySpec() {
        ScatterItemTable copy = new ScatterItemTable();
        items.stream()
                .collect(Collectors.groupingBy(ScatterItem::getLength))
                .forEach((length, scatterItems) -> {
                    //按照长度进行聚集
                    int amountSum = scatterItems.stream().mapToInt(ScatterItem::getAmount).sum();
                    copy.items.add(new ScatterItem(length, amountSum));
                });
        copy.items.sort(ScatterItem.sorterByLengthAmount());
        return copy;
    }

    /**
     * 从一个字符串中解析出table
     */
    public static ScatterItemTable createFromLine(String line) {
        // A value that is not an integer, including one with spaces, throws NumberFormatException.
        List<Integer> amounts = Stream.of(line.split(",")).map(Integer::parseInt).collect(Collectors.toList());
        ScatterItemTable table = new ScatterItemTable();
        // Steps in pairs; an odd count of numbers throws IndexOutOfBoundsException on the last
        // index + 1.
        for (int index = 0; index < amounts.size(); index += 2) {
            table.items.add(new ScatterItem(amounts.get(index), amounts.get(index + 1)));
        }
        return table;
    }

    /**
     * Removes every entry with this length, whatever its amount.
     */
    public ScatterItemTable createCopyFromRemoveItem(ScatterItem forRemove) {
        return createCopyFromRemoveItemString(forRemove.showSpecUniqueKey());
    }

    public ScatterItemTable createCopyFromRemoveItemString(String forRemoveUniqueKey) {
        ScatterItemTable table = new ScatterItemTable();
        items.stream().filter(item -> !item.matchSpec(forRemoveUniqueKey))
                .map(ScatterItem::createCopy)
                .forEach(table.items::add);
        return table;
    }

    public ScatterItemTable createCopy() {
        ScatterItemTable copy = new ScatterItemTable();
        items.stream()
                .map(ScatterItem::createCopy)
                .forEach(copy.items::add);
        return copy;
    }

    /**
     * Empty when the table is empty; among equal lengths any one may be returned.
     */
    public Optional<ScatterItem> findMaxLengthItem() {
        return items.stream().max(ScatterItem.sorterByLength());
    }

    public Optional<ScatterItem> findMinLengthItem() {
        return items.stream().min(ScatterItem.sorterByLength());
    }

    /**
     * 获取 Spec 一样的总和。
     */
    public int sumAmountBySameSpec(ScatterItem specItem) {
        // Sums amounts over all entries of the same length; 0 when none match.
        return findItemsBySameSpec(specItem).stream()
                .map(ScatterItem::getAmount)
                .reduce(0, Integer::sum);
    }

    public List<ScatterItem> findItemsBySameSpec(ScatterItem specItem) {
        return items.stream()
                .filter(item -> item.matchSpec(specItem))
                .collect(Collectors.toList());
    }

    public int findItemsCostLengthBySameSpec(ScatterItem specItem) {
        return findItemsBySameSpec(specItem).stream()
                .map(ScatterItem::totalUseLength)
                .reduce(0, Integer::sum);
    }

    /**
     * Subtracts the other table's total amount for each length. Only results of exactly zero are
     * dropped, and negative amounts are kept. Repeated entries of one length each get the full
     * subtraction.
     */
    public ScatterItemTable createCopyRemoveOther(ScatterItemTable other) {
        ScatterItemTable copy = new ScatterItemTable();
        items.stream().map(originItem -> {
                    return originItem.createByDownAmount(other.sumAmountBySameSpec(originItem));
                })
                .filter(ScatterItem::isNotEmptyAmount)
                .forEach(copy.items::add);
        return copy;
    }

    /**
     * 总消耗长度
     */
    public int costTotalLength() {
        return items.stream().mapToInt(ScatterItem::totalUseLength).sum();
    }

    /**
     * 最小的长度
     */
    public OptionalInt minLengthOfItem() {
        return items.stream().mapToInt(ScatterItem::getLength).min();
    }

    public Optional<Integer> maxLengthOfItem() {
        return items.stream().map(ScatterItem::getLength).max(Integer::compareTo);
    }


    public boolean isAnyItemUsefulByLength(int targetLength) {
        // An empty table compares Integer.MAX_VALUE, so it is false except for that exact limit.
        return minLengthOfItem().orElse(Integer.MAX_VALUE) <= targetLength;
    }

    public boolean isNotAnyItemUsefulByLength(int targetLength) {
        return !isAnyItemUsefulByLength(targetLength);
    }


    public Optional<Integer> findAnyItemOutUsefulByLength(int limitLength) {
        // Present only when the longest length exceeds limitLength.
        return maxLengthOfItem().filter(maxLength -> {
            return maxLength > limitLength;
        });
    }

    public boolean isAnyItemOutUsefulByLength(int limitLength) {
        return findAnyItemOutUsefulByLength(limitLength).isPresent();
    }

    public boolean isNotAnyItemOutUsefulByLength(int limitLength) {
        return !isAnyItemOutUsefulByLength(limitLength);
    }

    /**
     * 总数量
     */
    public int totalAmountSize() {
        return items.stream().mapToInt(ScatterItem::getAmount).sum();
    }

    /**
     * 总item的个数
     */
    public int itemSize() {
        return items.size();
    }

    /**
     * Live list; AssignOriginScheme adds items to it directly.
     */
    public List<ScatterItem> getItems() {
        return items;
    }


}
