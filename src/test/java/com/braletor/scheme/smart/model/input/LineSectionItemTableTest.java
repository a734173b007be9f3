/*
 * Checks that "length,amount" lines parse into an item table. It also checks merging by length,
 * the length and piece totals, subtracting one table from another, and refusal of malformed lines.
 */
package com.braletor.scheme.smart.model.input;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LineSectionItemTableTest {

    static List<String> show(LineSectionItemTable table) {
        return table.getItems().stream()
                .map(item -> item.getLength() + "x" + item.getAmount())
                .collect(Collectors.toList());
    }

    @Test
    void linesParseToLengthAmountPairsSortedAndMergeBySpec() {
        LineSectionItemTable table = LineSectionItemTable.createFromLines("30,3,20,5", "30,2");

        // Items from all lines stay apart, sorted by length then amount. The two 30 entries join
        // only in the merged copy.
        assertEquals(List.of("20x5", "30x2", "30x3"), show(table));
        assertEquals(List.of("20x5", "30x5"), show(table.createCopyFromMergeBySpec()));
        // 20*5 + 30*5 = 250 of length, and 5+2+3 = 10 pieces.
        assertEquals(250, table.costTotalLength());
        assertEquals(10, table.totalAmountSize());
    }

    @Test
    void removeOtherSubtractsEachLengthsTotalDropsZeroAndKeepsNegative() {
        LineSectionItemTable produced = LineSectionItemTable.createFromLine("30,5,20,2,10,1");
        LineSectionItemTable required = LineSectionItemTable.createFromLines("30,2,20,2,10,3", "30,1");

        // For each length the result is produced minus required. For 30 that is 5-3 = 2. For 20 it
        // is 2-2 = 0, which is dropped. For 10 it is 1-3 = -2, which is kept.
        assertEquals(List.of("30x2", "10x-2"), show(produced.createCopyRemoveOther(required)));
    }

    @Test
    void aLineWithAnOddCountOrANonNumberIsRefused() {
        // An odd count leaves a length with no amount, and " 2" fails to parse because of its
        // space.
        assertThrows(IndexOutOfBoundsException.class, () -> LineSectionItemTable.createFromLine("30,2,20"));
        assertThrows(NumberFormatException.class, () -> LineSectionItemTable.createFromLine("30, 2"));
    }
}
