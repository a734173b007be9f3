/*
 * Represents one bar's cut plan: a table of lengths and amounts, the bar's targetLength and the
 * retainLength left uncut, with applied length and utilisation derived from those two. Static
 * findPossibleAssignSchemeList enumerates plans recursively from a demand table, and
 * removePossibleSchemeByFullAssign filters them. The comparators rank plans by piece count,
 * utilisation, retain, per-position items or demand-weighted value. The createCopy methods build
 * new schemes over copied tables, while getTable and getTableItems expose the live table.
 */
package com.braletor.scheme.smart.model.input;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LineMaterialSectionScheme {

    /**
     * 对应需求表的总长
     */
    private final Integer targetLength;

    /**
     * Length of the bar left uncut; getApplyLength is targetLength minus this.
     */
    private final Integer retainLength;

    private final LineSectionItemTable table;


    /**
     * Recurses on the longest length. For each count from 0 up to limitLength divided by that
     * length, it drops that length's entries from a copied table, enumerates the rest within the
     * shortened limit and prepends the count. Only lengths drive the counts; demand amounts do not
     * cap them. An empty table ends the recursion with one scheme whose target and retain both
     * equal the remaining limit.
     */
    public static List<LineMaterialSectionScheme> findPossibleAssignSchemeList(LineSectionItemTable sourceTable, int limitLength) {
        /**
         * 计算所有可能情况, 需要分配的表;
         */
        Optional<LineSectionItem> maxItemOptional = sourceTable.findMaxLengthItem();

        LineSectionItem maxItemNullable = maxItemOptional.orElse(null);

        if (maxItemNullable != null) {

            //尝试最大数量来分割

            List<LineMaterialSectionScheme> schemes = new ArrayList<>();
            // With limit 1000 and longest length 300 this is 3, so counts 0 to 3 recurse with
            // limits 1000, 700, 400 and 100; the longest length must not be 0.
            int maxAmount = limitLength / maxItemNullable.getLength();

            for (int size = 0; size <= maxAmount; size++) {
                // Effectively final copy of size so the lambda below can capture it.
                int amount = size;
                LineSectionItemTable nextLoopSourceTable = sourceTable.createCopyFromRemoveItem(maxItemNullable);
                int nextLoopLimitLength = limitLength - maxItemNullable.getLength() * size;
                List<LineMaterialSectionScheme> nextLoopSchemes = findPossibleAssignSchemeList(nextLoopSourceTable, nextLoopLimitLength);
                Stream<LineMaterialSectionScheme> nextTable = nextLoopSchemes.stream()
                        .map(nextLoopScheme -> {
                            if (amount > 0) {
                                // The target grows by the item's totalUseLength while retain keeps
                                // the base value, and prepending puts the outer, longer length
                                // first.
                                return nextLoopScheme.createCopyFromAddItem(new LineSectionItem(maxItemNullable.getLength(), amount), true);
                            } else {
                                // A zero count adds no entry, so results list only lengths
                                // actually cut.
                                return nextLoopScheme;
                            }
                        });
                nextTable.forEach(schemes::add);
            }
            return schemes;
        } else {
            LineMaterialSectionScheme scheme = LineMaterialSectionScheme.createEmptyItemScheme(limitLength);
            return Stream.of(scheme).collect(Collectors.toList());
        }
    }

    /**
     * Removes in place each scheme whose retain is shorter than the shortest demanded length and
     * keeps those that could still take one more piece. With shortest 250, a retain of 100 is
     * removed and a retain of 300 is kept. An empty sourceTable removes every scheme.
     */
    public static void removePossibleSchemeByFullAssign(List<LineMaterialSectionScheme> schemes, LineSectionItemTable sourceTable) {
        schemes.removeIf(scheme ->
                sourceTable.findMinLengthItem()
                        .map(item -> item.getLength() > scheme.retainLength)
                        .orElse(true)
        );
    }

    /**
     * Target and retain are equal, so applied length and utilisation are 0.
     */
    private static LineMaterialSectionScheme createEmptyItemScheme(int targetLength) {
        return new LineMaterialSectionScheme(targetLength, new LineSectionItemTable(), targetLength);
    }

    public LineMaterialSectionScheme(Integer targetLength, LineSectionItemTable table, Integer retainLength) {
        this.targetLength = targetLength;
        this.table = table;
        this.retainLength = retainLength;
    }

    public LineMaterialSectionScheme createCopy() {
        return new LineMaterialSectionScheme(targetLength, table.createCopy(), retainLength);
    }

    public static LineMaterialSectionScheme createCopyFromItem(int targetLength, LineSectionItem otherItem) {
        // Starts from an empty scheme of target minus the item's use, then adds the item. The
        // result has the given target and the item's use taken from the retain: target 6000 and
        // use 4500 leave retain 1500.
        return LineMaterialSectionScheme.createEmptyItemScheme(targetLength - otherItem.totalUseLength()).createCopyFromAddItem(otherItem, false);
    }

    /**
     * Returns a copy with the item appended, or prepended with firstOffset. The target grows by
     * the item's totalUseLength and retain is kept, so the item counts as extra length rather than
     * being cut from the leftover.
     */
    public LineMaterialSectionScheme createCopyFromAddItem(LineSectionItem otherItem, boolean firstOffset) {
        int moreLength = otherItem.totalUseLength();
        LineSectionItemTable copyTable = table.createCopy();
        LineMaterialSectionScheme copyScheme = new LineMaterialSectionScheme(
                targetLength + moreLength,
                copyTable,
                retainLength);
        if (firstOffset) {
            copyTable.getItems().add(0, otherItem.createCopy());
        } else {
            copyTable.getItems().add(otherItem.createCopy());
        }
        return copyScheme;
    }

    /**
     * With resizeTarget the target grows, as createCopyFromAddItem does. Without it the target is a
     * fixed bar and the item is cut from the retain, joined to the entry of its length.
     */
    public LineMaterialSectionScheme createCopyFromAddSectionResizeTargetOrRetain(LineSectionItem item, boolean resizeTarget) {
        LineMaterialSectionScheme addedScheme = createCopyFromAddItem(item, false);
        if (resizeTarget) {
            return addedScheme;
        }
        // The merge sums amounts per length and sorts them. Retain is reduced with no floor, so
        // the caller must check that the item fits.
        return new LineMaterialSectionScheme(targetLength, addedScheme.table.createCopyFromMergeBySpec(), retainLength - item.totalUseLength());
    }

    /**
     * One piece of the length is taken out, an entry that reaches 0 leaves the table, and its length
     * goes back to the retain.
     */
    public LineMaterialSectionScheme createCopyFromRemoveOneSectionLengthResizeRetain(int sectionLength) {
        LineSectionItemTable copyTable = table.createCopy();
        List<LineSectionItem> copyItems = copyTable.getItems();
        // Only the first entry of that length loses one piece; if none matches, the table is
        // unchanged but retain still grows.
        copyItems.stream().filter(item -> item.getLength() == sectionLength).findFirst()
                .ifPresent(item -> copyItems.set(copyItems.indexOf(item), item.createByDownAmount(1)));
        // Also drops any other entry that is already at an empty amount.
        copyItems.removeIf(LineSectionItem::isEmptyAmount);
        return new LineMaterialSectionScheme(targetLength, copyTable, retainLength + sectionLength);
    }

    public boolean haveMatchedSectionLength(int sectionLength) {
        return table.getItems().stream().anyMatch(item -> item.getLength() == sectionLength);
    }

    public boolean matchTargetLength(int length) {
        // targetLength is unboxed here, so the comparison is by value.
        return targetLength == length;
    }

    /**
     * Same target, same retain and the same items by length and amount, in any order.
     */
    public boolean matchSameValue(LineMaterialSectionScheme other) {
        // Entries are not merged by length, so two entries of 300 with amount 1 do not match one
        // entry of 300 with amount 2.
        return targetLength.equals(other.targetLength)
                && retainLength.equals(other.retainLength)
                && showSortedItems().equals(other.showSortedItems());
    }

    private List<String> showSortedItems() {
        return table.getItems().stream()
                .sorted(LineSectionItem.sorterByLengthAmount())
                .map(LineSectionItem::simpleShow)
                .collect(Collectors.toList());
    }

    public String simpleShow() {
        String itemsShow = table.getItems()
                .stream()
                .sorted(LineSectionItem.sorterByLengthAmount().reversed())
                .map(LineSectionItem::simpleShow)
                .collect(Collectors.joining(" | ", "[ ", " ]"));
        // Items print longest first, and q is utilisation as a percent: target 6000 with retain
        // 300 prints 95.00%.
        return String.format("t:%5s , r:%4s , a:%s , q:%2.2f%% , (s:%06.6f) , %s",
                targetLength,
                retainLength,
                table.totalAmountSize(),
                wightUseful() * 100,
                weightReasonable(),
                itemsShow
        );
    }

    /**
     * 不分档, 把每一种数量设置为权值
     */
    public static Comparator<LineMaterialSectionScheme> sorterItemUseSize() {
        // Ascending by total pieces, so schemes with fewer pieces come first.
        return Comparator.comparing(LineMaterialSectionScheme::showItemAmountSize);
    }

    public int showItemAmountSize() {
        return table.totalAmountSize();
    }

    /**
     * 至少需要采用一个
     */
    public boolean isNotEmptyItemUse() {
        return !isEmptyItemUse();
    }

    public boolean isEmptyItemUse() {
        return showItemAmountSize() == 0;
    }

    public static Comparator<LineMaterialSectionScheme> sorterByApplyWeight() {
        // Ascending, so the lowest utilisation comes first.
        return Comparator.comparing(LineMaterialSectionScheme::wightUseful);
    }

    public static Comparator<LineMaterialSectionScheme> sorterByRetainLength() {
        return Comparator.comparing(LineMaterialSectionScheme::getRetainLength);
    }

    /**
     * 按照合理的权值来排序
     */
    public static Comparator<LineMaterialSectionScheme> sorterReasonable() {
        return Comparator.comparing(LineMaterialSectionScheme::weightReasonable);
    }

    /**
     * 按照每一个位置的item来排序, 使用较少的
     */
    public static Comparator<LineMaterialSectionScheme> sorterByIndexOfItem(int index) {
        // Sorts a scheme's items descending by length and amount, then compares the item at this
        // index in ascending item order. A scheme with fewer than index + 1 items has no item
        // there and sorts after those that do.
        return Comparator.comparing(scheme ->
                        scheme.getTable().getItems().stream()
                                .sorted(LineSectionItem.sorterByLengthAmount().reversed())
                                .skip(index)
                                .findFirst()
                                .orElse(null),
                Comparator.nullsLast(LineSectionItem.sorterByLengthAmount()));
    }

    /**
     * 尽量使用较少的item解决问题(不区分方案)。
     */
    public static Comparator<LineMaterialSectionScheme> sorterByMaxUsed() {
        // Only the first four positions take part, so schemes that differ only from the fifth item
        // on compare equal.
        return sorterByIndexOfItem(0)
                .thenComparing(sorterByIndexOfItem(1))
                .thenComparing(sorterByIndexOfItem(2))
                .thenComparing(sorterByIndexOfItem(3));
    }

    /**
     * 按照在当前环境中的价值以及合理性来排序
     * 分档, 1. 首先按照物品的合理性, 优先选择满足越高合理性的
     * 分档, 2. 按照方案的价值
     * 对于单独一个item的选择，一个方案中item的优先级计算(length * amount) * sourceAmountOfItem
     * 对于单独一个方案的选择，方案多个item的价值总和计算
     */
    public static Comparator<LineMaterialSectionScheme> sorterReasonableInEnv(LineSectionItemTable sourceTable) {
        // Two tiers, in ascending order. A scheme above 0.9 utilisation scores utilisation × 1e8,
        // so 0.95 gives 9.5e7. Any other scheme scores the sum of length × amount × the demand
        // amount of that spec, so 300×3 with demand 10 gives 9000. The tiers stay apart only while
        // that sum is below 9e7.
        return Comparator.comparing(scheme -> {
            if (scheme.wightUseful() > 0.9d) {
                return scheme.wightUseful() * 100000000;
            }

            return scheme.table.getItems().stream()
                    .map((item) -> {
                        return 1d * item.getLength() * item.getAmount() * sourceTable.sumAmountBySameSpec(item);
                    })
                    .reduce(0d, Double::sum);
        });
    }

    public double weightReasonable() {
        double weight = 0;
        weight = -retainLength - (showItemAmountSize() * 35);
        weight = wightUseful() - (showItemAmountSize() / 125.7);
        // The returned weight is utilisation minus total pieces / 25.7; 0.95 with 4 pieces gives
        // about 0.794, so each extra piece lowers the score.
        weight = wightUseful() - (showItemAmountSize() / 25.7);
        return weight;
    }

    public OptionalInt minLengthOfItem() {
        return table.minLengthOfItem();
    }

    public Optional<Integer> maxLengthOfItem() {
        return table.maxLengthOfItem();
    }

    public Integer getTargetLength() {
        return targetLength;
    }

    public Integer getRetainLength() {
        return retainLength;
    }

    /**
     * 有效利用率
     */
    public double wightUseful() {
        // Applied length over target, computed in double: target 6000 with retain 300 gives 0.95,
        // and a zero target gives NaN or Infinity instead of an exception.
        return getApplyLength() * 1d / targetLength;
    }


    public int getApplyLength() {
        return targetLength - retainLength;
    }

    public LineSectionItemTable getTable() {
        return table;
    }

    public List<LineSectionItem> getTableItems() {
        // The live item list of this scheme's table, not a copy.
        return getTable().getItems();
    }

}
