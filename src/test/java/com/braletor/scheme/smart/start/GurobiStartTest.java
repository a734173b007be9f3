/*
 * Runs the whole cutting solve through GurobiStart on small requirements and checks the plan it
 * returns. The checks are least total price, exact piece counts, bar lengths and stock kept, and
 * the LP text recorded. Incomplete requirements must be refused and waiting times handled. Status
 * 2 stands for optimal and 3 for infeasible, as GRBModel.optimize maps them.
 */
package com.braletor.scheme.smart.start;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.scheme.smart.exception.ComputeTimeoutException;
import com.braletor.scheme.smart.exception.OptimizeException;
import com.braletor.scheme.smart.model.input.LineMaterialSectionRequire;
import com.braletor.scheme.smart.model.input.LineMaterialSpec;
import com.braletor.scheme.smart.model.input.LineMaterialSpecTable;
import com.braletor.scheme.smart.model.input.LineSectionItemTable;
import com.braletor.scheme.smart.model.output.LineOutputComputeReport;
import com.braletor.scheme.smart.model.output.LineOutputMaterialSectionScheme;
import com.braletor.scheme.smart.model.output.LineOutputMaterialSectionSchemeTable;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GurobiStartTest {

    private final GurobiStart start = new GurobiStart();

    /**
     * setUnitPrivate sets the bar length that getLength reports, as the length prefixes in
     * showSchemes show.
     */
    private static LineMaterialSpec material(int length, int stock, double price) {
        LineMaterialSpec material = new LineMaterialSpec();
        material.setUnitPrivate(length);
        material.setStockAmount(stock);
        material.setUnitPrice(price);
        return material;
    }

    /**
     * Builds a requirement from one pieces line and the given bars. Called with no bars, it leaves
     * the spec table empty.
     */
    private static LineMaterialSectionRequire require(String pieces, LineMaterialSpec... materials) {
        LineMaterialSectionRequire require = new LineMaterialSectionRequire();
        require.setTargetSectionTable(LineSectionItemTable.createFromLine(pieces));
        require.setMaterialSpecTable(new LineMaterialSpecTable());
        require.getMaterialSpecTable().getSpecs().addAll(List.of(materials));
        return require;
    }

    /**
     * Sums repeat times times unit price, e.g. 2*4 + 1*1.5 = 9.5.
     */
    private static double totalPrice(LineOutputMaterialSectionSchemeTable table) {
        return table.getSectionSchemes().stream()
                .mapToDouble(scheme -> scheme.getRepeatTimes() * scheme.getOriginMaterial().getUnitPrice())
                .sum();
    }

    /**
     * Prefixes each simpleShow with its bar length and sorts the lines, so the comparison does not
     * rest on scheme order.
     */
    private static List<String> showSchemes(LineOutputComputeReport report) {
        return report.getSchemeTable().getSectionSchemes().stream()
                .map(scheme -> scheme.getOriginMaterial().getLength() + ": " + scheme.simpleShow())
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * The pieces must total exactly seven of 1000. For each bar length, every scheme on it must
     * target that length with a retain of 0 or more, and its repeats must stay within the stock.
     */
    private static void assertExactPiecesWithinLengthAndStock(LineMaterialSectionRequire require, LineOutputMaterialSectionSchemeTable table) {
        assertEquals("7000cm = 1000cm * 7", table.outputResultSpecTable().toString());
        for (LineMaterialSpec material : require.getMaterialSpecTable().getSpecs()) {
            List<LineOutputMaterialSectionScheme> used = table.getSectionSchemes().stream()
                    .filter(scheme -> scheme.getOriginMaterial().getLength().equals(material.getLength()))
                    .collect(Collectors.toList());
            used.forEach(scheme -> assertTrue(scheme.getSectionScheme().getRetainLength() >= 0
                    && scheme.getSectionScheme().getTargetLength().equals(material.getLength())));
            assertTrue(used.stream().mapToInt(LineOutputMaterialSectionScheme::getRepeatTimes).sum() <= material.getStockAmount());
        }
    }

    @Test
    void threeMaterialsGiveExactlyThePiecesAtTheLeastPrice() {
        // 1000 x 7: two bars of 3000 (price 4, three pieces each) and one of 1500 (price 1.5) cost 9.5;
        // every other plan costs 10 or more
        LineMaterialSectionRequire require = require("1000,7", material(2000, 10, 3), material(3000, 10, 4), material(1500, 10, 1.5));

        LineOutputComputeReport report = start.computeFromRequire(require);

        assertTrue(report.isComputeSuccess());
        assertEquals(2, report.getComputeReport().getMeta().getStatus());
        // The first LP text starts with the objective. It holds one constraint named after each
        // required length with its count, and one per bar with its length, price and stock.
        String lp = report.getComputeReport().getLinearProgrammingLanguages().get(0);
        assertTrue(lp.startsWith("Minimize") && lp.contains("条件 : 长度为:[1000]的需求量是:[7]: ")
                && lp.contains("条件 : 原材料:[3000(4.0)]的库存是:[10]: "), lp);
        assertEquals(9.5, totalPrice(report.getSchemeTable()), 1e-9);
        // The 3000 bars run twice, with three pieces each and nothing left. The 1500 bar runs
        // once, using 1000/1500 = 66.67%.
        assertEquals(List.of("1500:  1 条 :t: 1500 , r: 500 , a:1 , q:66.67% , (s:0.627756) , [ 1000cm = 1000cm * 1 ]",
                "3000:  2 条 :t: 3000 , r:   0 , a:3 , q:100.00% , (s:0.883268) , [ 3000cm = 1000cm * 3 ]"), showSchemes(report));
        assertExactPiecesWithinLengthAndStock(require, report.getSchemeTable());
        // Bars are counted as 2 + 1 = 3.
        assertEquals(3, report.getSchemeTable().getTotalCostAmount());
    }

    @Test
    void aSmallStockMovesThePlanAndTooLittleStockIsNoSuccess() {
        // one bar of 3000 and two of 2000 would give 7 pieces for 10; three of 2000 give 6 for 9
        LineMaterialSectionRequire require = require("1000,6", material(2000, 10, 3), material(3000, 1, 4));

        LineOutputComputeReport report = start.computeFromRequire(require);
        // With only one 3000 bar, the plan is three 2000 bars of two pieces each, for 9.
        assertEquals(List.of("2000:  3 条 :t: 2000 , r:   0 , a:2 , q:100.00% , (s:0.922179) , [ 2000cm = 1000cm * 2 ]"), showSchemes(report));

        // One bar of each length gives at most 2+3 = 5 pieces, fewer than 6. The solve ends
        // infeasible with status 3 and no scheme table.
        LineOutputComputeReport tooLittle = start.computeFromRequire(require("1000,6", material(2000, 1, 3), material(3000, 1, 4)));
        assertFalse(tooLittle.isComputeSuccess());
        assertEquals(3, tooLittle.getComputeReport().getMeta().getStatus());
        assertNull(tooLittle.getSchemeTable());
    }

    @Test
    void anIncompleteRequirementIsRefusedBeforeTheSolve() {
        // A requirement with no bars, or with an empty pieces table, throws ServerException.
        assertThrows(ServerException.class, () -> start.computeFromRequire(require("1000,6")));
        LineMaterialSectionRequire noPieces = require("1000,6", material(2000, 1, 3));
        noPieces.setTargetSectionTable(new LineSectionItemTable());
        assertThrows(ServerException.class, () -> start.computeFromRequire(noPieces));
        // A piece of 2500 fits neither the 2000 nor the 1500 bar, and the message names that
        // length.
        ServerException tooLong = assertThrows(ServerException.class,
                () -> start.computeFromRequire(require("2500,1", material(2000, 1, 3), material(1500, 1, 1))));
        assertTrue(tooLong.getMessage().contains("[2500]"), tooLong.getMessage());

        // With a waiting time, the same refusal comes wrapped. It arrives as an OptimizeException
        // of the non-timeout kind, whose cause's cause is the ServerException.
        OptimizeException wrapped = assertThrows(OptimizeException.class, () -> start.computeFromRequire(require("1000,6"), 60_000));
        assertFalse(wrapped instanceof ComputeTimeoutException);
        assertInstanceOf(ServerException.class, wrapped.getCause().getCause());
    }

    @Test
    void aWaitingTimeEndsInTimeoutOrGivesTheSamePlan() {
        LineMaterialSectionRequire require = require("1000,7", material(2000, 10, 3), material(3000, 10, 4), material(1500, 10, 1.5));

        // A waiting time of 0 ends in ComputeTimeoutException. With 60000 the plan matches the one
        // computed without a waiting time.
        assertThrows(ComputeTimeoutException.class, () -> start.computeFromRequire(require, 0));
        assertEquals(showSchemes(start.computeFromRequire(require)), showSchemes(start.computeFromRequire(require, 60_000)));
    }
}
