/*
 * Checks the output side of a cutting plan, where a scheme on one bar is worked a number of times.
 * It covers how equal schemes merge, how one bar is split off to add or remove a piece, and how a
 * solved plan is optimized against the required pieces. Every scheme here is cut from the same bar
 * of 6000, priced 2, with stock 10. onBar builds each scheme from a pieces line and derives its
 * retain from the pieces' total.
 */
package com.braletor.scheme.smart.model.output;

import com.braletor.framework.core.exception.LogicException;
import com.braletor.scheme.smart.model.input.LineMaterialSectionRequire;
import com.braletor.scheme.smart.model.input.LineMaterialSectionScheme;
import com.braletor.scheme.smart.model.input.LineMaterialSpec;
import com.braletor.scheme.smart.model.input.LineSectionItemTable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LineOutputMaterialSectionSchemeTest {

    private final LineMaterialSpec bar = new LineMaterialSpec();

    LineOutputMaterialSectionSchemeTest() {
        bar.setUnitPrivate(6000);
        bar.setStockAmount(10);
        bar.setUnitPrice(2d);
    }

    private LineOutputMaterialSectionScheme onBar(String pieces, int repeatTimes) {
        LineSectionItemTable table = LineSectionItemTable.createFromLine(pieces);
        // Retain is 6000 minus the cut total, e.g. 6000 - 1200*4 = 1200.
        LineMaterialSectionScheme scheme = new LineMaterialSectionScheme(6000, table, 6000 - table.costTotalLength());
        return LineOutputMaterialSectionScheme.createByFields(bar, scheme, repeatTimes);
    }

    /**
     * Gives repeat times, the items, and then the surplus of one bar, e.g. "2 * 1200x4 r1200".
     */
    private static List<String> show(List<LineOutputMaterialSectionScheme> schemes) {
        return schemes.stream()
                .map(scheme -> scheme.getRepeatTimes() + " * " + scheme.getSectionScheme().getTableItems().stream()
                        .map(item -> item.getLength() + "x" + item.getAmount() + " ")
                        .collect(Collectors.joining("", "", "r" + scheme.surplusLengthOfOneMaterial())))
                .collect(Collectors.toList());
    }

    @Test
    void equalSchemesMergeWithTheirCountsSummed() {
        // Same length and stock, but price 3, so a scheme on it differs from twice only by its
        // material.
        LineMaterialSpec otherPrice = bar.createCopiedByLengthAmount(6000, 10);
        otherPrice.setUnitPrice(3d);
        LineOutputMaterialSectionScheme twice = onBar("1200,4", 2);
        List<LineOutputMaterialSectionScheme> schemes = new ArrayList<>(List.of(twice,
                LineOutputMaterialSectionScheme.createByFields(otherPrice, twice.getSectionScheme(), 1), onBar("1200,4", 3)));

        // twice and the three-times scheme on the same bar merge into 2+3 = 5. The scheme on the
        // price-3 copy stays a separate entry.
        assertEquals(List.of("1 * 1200x4 r1200", "5 * 1200x4 r1200"), show(LineOutputMaterialSectionScheme.mergeEachOther(schemes)));
        assertEquals(5, schemes.get(1).getApplyMaterial().getStockAmount());
        // The merge does not raise twice's own count.
        assertEquals(2, twice.getRepeatTimes());
    }

    @Test
    void addingOrRemovingOnePieceSplitsOneBarOff() {
        LineOutputMaterialSectionScheme thrice = onBar("1200,4", 3);

        // Adding 800 to a three-times scheme splits one bar off. Two bars stay as they were, and
        // one gets 800x1 1200x4 with 1200-800 = 400 left. Removing a 1200 instead leaves 1200x3
        // with 1200+1200 = 2400 left.
        assertEquals(List.of("2 * 1200x4 r1200", "1 * 800x1 1200x4 r400"), show(thrice.createCopyByAddOneSectionLength(800)));
        assertEquals(List.of("2 * 1200x4 r1200", "1 * 1200x3 r2400"), show(thrice.createCopyByRemoveOneSectionLength(1200)));
        // an added piece joins the entry of its length, and an entry that reaches 0 leaves
        assertEquals(List.of("1 * 800x1 1200x4 r400"), show(onBar("1200,3,800,1", 1).createCopyByAddOneSectionLength(1200)));
        assertEquals(List.of("1 * 1200x4 r1200"), show(onBar("1200,4,800,1", 1).createCopyByRemoveOneSectionLength(800)));
        // a bar left with no piece is dropped, and a scheme worked no time is refused
        assertEquals(List.of(), show(onBar("1200,1", 1).createCopyByRemoveOneSectionLength(1200)));
        assertThrows(LogicException.class, () -> onBar("1200,1", 0).createCopyByAddOneSectionLength(1200));
    }

    @Test
    void surplusPiecesLeaveTheSchemeWithTheLongestRetainThenEqualSchemesMerge() {
        LineMaterialSectionRequire require = new LineMaterialSectionRequire();
        require.setTargetSectionTable(LineSectionItemTable.createFromLine("1200,9,800,2"));
        // The three bars cut ten pieces of 1200 against nine required, so one 1200 is surplus.
        List<LineOutputMaterialSectionScheme> solved = List.of(onBar("1200,4", 1), onBar("1200,2,800,2", 1), onBar("1200,4", 1));

        LineOutputMaterialSectionSchemeTable table = LineOutputMaterialSectionSchemeTable.createByRequireSchemesThenOptimize(require, solved);

        // The surplus 1200 leaves the 1200x2 800x2 bar, whose retain of 6000-2400-1600 = 2000 is
        // the longest. That leaves 1200x1 800x2 r3200, and the two equal 1200x4 bars then merge
        // into 2 *.
        assertEquals(List.of("1 * 1200x1 800x2 r3200", "2 * 1200x4 r1200"), show(table.getSectionSchemes()));
        // After the surplus is removed, the pieces cut match the requirement exactly.
        assertEquals(List.of("1200x9", "800x2"), table.outputResultSpecTable().getItemTable().getItems().stream()
                .map(item -> item.getLength() + "x" + item.getAmount()).sorted().collect(Collectors.toList()));
        // Three bars of 6000 cost 18000 of length. The result is 1200*9 + 800*2 = 12400, and the
        // weight is the ratio of the two.
        assertEquals(3, table.getTotalCostAmount());
        assertEquals(18000, table.getTotalCostLength());
        assertEquals(12400, table.getTotalResultLength());
        assertTrue(Math.abs(table.getApplyWeight() - 12400d / 18000) < 1e-9);
    }
}
