/*
 * Holds a mutable list of demand entries, each a length and an amount, and parses, copies, merges,
 * finds entries by spec and sums them. The createCopy methods return a new table of copied entries
 * and leave this one as it is, while getItems exposes the live list. Totals such as
 * costTotalLength, totalAmountSize and sumAmountBySameSpec feed the scheme enumeration and ranking
 * in LineMaterialSectionScheme.
 */
package com.braletor.scheme.smart.model.input;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LineSectionItemTable {

    private final List<LineSectionItem> items = new ArrayList<>();

    /**
     * Each string is parsed with createFromLine and merged pairwise from an empty table, giving
     * one sorted table; entries of the same length from different strings stay separate.
     */
    public static LineSectionItemTable createFromLines(String... lines) {
        return Stream.of(lines).map(LineSectionItemTable::createFromLine)
                .reduce(new LineSectionItemTable(), LineSectionItemTable::createCopyFromMerge);
    }

    public static LineSectionItemTable createCopyFromMerge(LineSectionItemTable table1, LineSectionItemTable table2) {
        return createCopyFromMerge(Stream.of(table1, table2).collect(Collectors.toList()));
    }

    public static LineSectionItemTable createCopyFromMerge(List<LineSectionItemTable> tables) {
        LineSectionItemTable copy = new LineSectionItemTable();
        tables.stream()
                .map(LineSectionItemTable::getItems)
                .flatMap(Collection::stream)
                .map(LineSectionItem::createCopy)
                .forEach(copy.items::add);
        // Sorted ascending by length, then amount; entries are copied but not combined.
        copy.items.sort(LineSectionItem.sorterByLengthAmount());
        return copy;
    }

    public LineSectionItemTable createCopyFromMergeBySpec() {
        LineSectionItemTable copy = new LineSectionItemTable();
        // groupingBy gives no fixed order, hence the sort afterwards; 300×2 and 300×1 become one
        // 300×3 entry.
        items.stream()
                .collect(Collectors.groupingBy(LineSectionItem::getLength))
                .forEach((length, scatterItems) -> {
                    //按照长度进行聚集
                    int amountSum = scatterItems.stream().mapToInt(LineSectionItem::getAmount).sum();
                    copy.items.add(new LineSectionItem(length, amountSum));
                });
        copy.items.sort(LineSectionItem.sorterByLengthAmount());
        return copy;
    }

    /**
     * 从一个字符串中解析出table
     */
    public static LineSectionItemTable createFromLine(String line) {
        // Expects comma-separated length and amount pairs, so "300,2,450,1" gives 300×2 and 450×1.
        // Spaces are not trimmed, so " 450" throws NumberFormatException, and an odd count of
        // numbers throws IndexOutOfBoundsException at the last pair.
        List<Integer> amounts = Stream.of(line.split(",")).map(Integer::parseInt).collect(Collectors.toList());
        LineSectionItemTable table = new LineSectionItemTable();
        for (int index = 0; index < amounts.size(); index += 2) {
            table.items.add(new LineSectionItem(amounts.get(index), amounts.get(index + 1)));
        }
        return table;
    }

    public LineSectionItemTable createCopyFromRemoveItem(LineSectionItem forRemove) {
        // Removes every entry that shares the spec key, not just one.
        return createCopyFromRemoveItemString(forRemove.showSpecUniqueKey());
    }

    public LineSectionItemTable createCopyFromRemoveItemString(String forRemoveUniqueKey) {
        LineSectionItemTable table = new LineSectionItemTable();
        items.stream().filter(item -> !item.matchSpec(forRemoveUniqueKey))
                .map(LineSectionItem::createCopy)
                .forEach(table.items::add);
        return table;
    }

    public LineSectionItemTable createCopy() {
        LineSectionItemTable copy = new LineSectionItemTable();
        items.stream()
                .map(LineSectionItem::createCopy)
                .forEach(copy.items::add);
        return copy;
    }

    public Optional<LineSectionItem> findMaxLengthItem() {
        return items.stream().max(LineSectionItem.sorterByLength());
    }

    public Optional<LineSectionItem> findMinLengthItem() {
        return items.stream().min(LineSectionItem.sorterByLength());
    }

    /**
     * 获取 Spec 一样的总和。
     */
    public int sumAmountBySameSpec(LineSectionItem specItem) {
        // Gives 0 when no entry matches.
        return findItemsBySameSpec(specItem).stream()
                .map(LineSectionItem::getAmount)
                .reduce(0, Integer::sum);
    }

    public List<LineSectionItem> findItemsBySameSpec(LineSectionItem specItem) {
        return items.stream()
                .filter(item -> item.matchSpec(specItem))
                .collect(Collectors.toList());
    }

    public int findItemsCostLengthBySameSpec(LineSectionItem specItem) {
        return findItemsBySameSpec(specItem).stream()
                .map(LineSectionItem::totalUseLength)
                .reduce(0, Integer::sum);
    }

    public LineSectionItemTable createCopyRemoveOther(LineSectionItemTable other) {
        LineSectionItemTable copy = new LineSectionItemTable();
        items.stream().map(originItem -> {
                    // Subtracts the other table's total for this spec from each matching entry
                    // separately: 300×5 minus the other's 300×2 and 300×1 leaves 300×2. Entries
                    // left empty are dropped.
                    return originItem.createByDownAmount(other.sumAmountBySameSpec(originItem));
                })
                .filter(LineSectionItem::isNotEmptyAmount)
                .forEach(copy.items::add);
        return copy;
    }

    /**
     * 总消耗长度
     */
    public int costTotalLength() {
        return items.stream().mapToInt(LineSectionItem::totalUseLength).sum();
    }

    /**
     * 最小的长度
     */
    public OptionalInt minLengthOfItem() {
        return items.stream().mapToInt(LineSectionItem::getLength).min();
    }

    public Optional<Integer> maxLengthOfItem() {
        return items.stream().map(LineSectionItem::getLength).max(Integer::compareTo);
    }


    public boolean isAnyItemUsefulByLength(int targetLength) {
        // An empty table yields Integer.MAX_VALUE, so it counts as not useful for any smaller
        // length.
        return minLengthOfItem().orElse(Integer.MAX_VALUE) <= targetLength;
    }

    public boolean isNotAnyItemUsefulByLength(int targetLength) {
        return !isAnyItemUsefulByLength(targetLength);
    }


    public Optional<Integer> findAnyItemOutUsefulByLength(int limitLength) {
        // Yields the longest length only when it exceeds limitLength; for an empty table the
        // result is empty.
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
     * Every way of cutting these lengths from one piece of limitLength.
     */
    public List<LineMaterialSectionScheme> findPossibleAssignSchemeList(int limitLength) {
        return LineMaterialSectionScheme.findPossibleAssignSchemeList(this, limitLength);
    }

    /**
     * 总数量
     */
    public int totalAmountSize() {
        // Counts pieces: 300×2 and 450×1 give 3, while itemSize gives 2.
        return items.stream().mapToInt(LineSectionItem::getAmount).sum();
    }

    /**
     * 总item的个数
     */
    public int itemSize() {
        return items.size();
    }

    /**
     * Live list; LineMaterialSectionScheme adds items to it directly.
     */
    public List<LineSectionItem> getItems() {
        return items;
    }


}
