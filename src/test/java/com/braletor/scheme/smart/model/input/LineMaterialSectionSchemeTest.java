/*
 * Checks how a table of piece lengths lists every way to cut those pieces from one bar of a given
 * target length, how that list is filtered and ordered, and how one scheme prints. Each test
 * starts from the same source table and a target of 70. show() turns each scheme into a short
 * string so that whole lists can be compared at once.
 */
package com.braletor.scheme.smart.model.input;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LineMaterialSectionSchemeTest {

    /**
     * Lengths 30 and 20, with amount 1 each. Counts above one still appear below (20x3, 30x2), so
     * the amounts do not cap a scheme.
     */
    private final LineSectionItemTable source = LineSectionItemTable.createFromLine("30,1,20,1");

    /**
     * Gives each item as "lengthxamount " in list order, then "r" and the retained length, e.g.
     * 30x1 and 20x2 on 70 read "30x1 20x2 r0".
     */
    private static String show(LineMaterialSectionScheme scheme) {
        return scheme.getTableItems().stream()
                .map(item -> item.getLength() + "x" + item.getAmount() + " ")
                .collect(Collectors.joining("", "", "r" + scheme.getRetainLength()));
    }

    private static List<String> show(List<LineMaterialSectionScheme> schemes) {
        return schemes.stream().map(LineMaterialSectionSchemeTest::show).collect(Collectors.toList());
    }

    @Test
    void enumeratesEveryCountThatFitsTheLimitLongestFirst() {
        List<LineMaterialSectionScheme> schemes = source.findPossibleAssignSchemeList(70);

        // The count of 30 grows slowest, through 0, 1 and 2. Each count of 30 takes from none up
        // to as many 20s as the rest holds, e.g. 70-30 = 40 takes two.
        assertEquals(List.of("r70", "20x1 r50", "20x2 r30", "20x3 r10",
                "30x1 r40", "30x1 20x1 r20", "30x1 20x2 r0", "30x2 r10"), show(schemes));
        schemes.forEach(scheme -> assertEquals(70, scheme.getTargetLength()));
    }

    @Test
    void fullAssignRemovesSchemesWithNoRoomForTheShortestPiece() {
        List<LineMaterialSectionScheme> schemes = source.findPossibleAssignSchemeList(70);

        LineMaterialSectionScheme.removePossibleSchemeByFullAssign(schemes, source);
        // Only schemes whose retain is at least 20, the shortest length, stay, so 20x3 r10, 30x1
        // 20x2 r0 and 30x2 r10 leave. With an empty table every scheme goes.
        assertEquals(List.of("r70", "20x1 r50", "20x2 r30", "30x1 r40", "30x1 20x1 r20"), show(schemes));

        LineMaterialSectionScheme.removePossibleSchemeByFullAssign(schemes, new LineSectionItemTable());
        assertTrue(schemes.isEmpty());
    }

    @Test
    void sortersOrderByTheLargestItemsThenByRetainAndUse() {
        List<LineMaterialSectionScheme> schemes = source.findPossibleAssignSchemeList(70);

        schemes.sort(LineMaterialSectionScheme.sorterByMaxUsed());
        assertEquals(List.of("20x1 r50", "20x2 r30", "20x3 r10", "30x1 20x1 r20",
                "30x1 20x2 r0", "30x1 r40", "30x2 r10", "r70"), show(schemes));
        assertEquals("r70", show(schemes.stream().max(LineMaterialSectionScheme.sorterByRetainLength()).get()));
        assertEquals("30x1 20x2 r0", show(schemes.stream().max(LineMaterialSectionScheme.sorterByApplyWeight()).get()));
    }

    @Test
    void simpleShowGivesTargetRetainCountUseWeightAndItemsLongestFirst() {
        // Index 6 is 30x1 20x2 r0 in the enumeration order checked above.
        LineMaterialSectionScheme full = source.findPossibleAssignSchemeList(70).get(6);

        // a:3 is the piece count 1+2, and q is the used length over the target, 70/70. Items print
        // longest first, each with its total.
        assertEquals("t:   70 , r:   0 , a:3 , q:100.00% , (s:0.883268) , [ 30cm = 30cm * 1 | 40cm = 20cm * 2 ]",
                full.simpleShow());
    }
}
