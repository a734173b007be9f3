/*
 * Checks that solver JSON is parsed into a compute report, and that the report keeps its meta,
 * variables and LP text through a JSON round trip.
 */
package com.braletor.scheme.smart.model.gurobi;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GurobiOutputMessageTest {

    @Test
    void solverJsonBecomesAReportThatGoesToJsonAndBack() {
        // Here status 2 counts as success, and Runtime and Work map to cost time and work amount.
        GurobiComputeReport report = GurobiOutputMessage.fromJson(
                "{\"SolutionInfo\":{\"Status\":2,\"Runtime\":0.25,\"Work\":0.5},\"Vars\":[{\"VarName\":\"x\",\"X\":3}]}").toReport();
        report.addLinearProgrammingLanguages("Minimize");

        GurobiComputeReport copy = GurobiComputeReport.fromJson(report.toJson());

        assertTrue(copy.isComputeSuccess());
        assertEquals(0.25, copy.getMeta().getCostTime());
        assertEquals(0.5, copy.getMeta().getWorkAmount());
        assertEquals("x", copy.getUsefulVariable().get(0).getTitle());
        // The variable value 3 comes back as a long.
        assertEquals(3L, copy.getUsefulVariable().get(0).getValue());
        assertEquals("Minimize", copy.getLinearProgrammingLanguages().get(0));
    }

    @Test
    void anotherStatusIsNoSuccessAndMissingVarsGiveNone() {
        // Status 3 with no Vars key gives a failed report whose variable list is empty, not null.
        GurobiComputeReport report = GurobiOutputMessage.fromJson("{\"SolutionInfo\":{\"Status\":3,\"Runtime\":0.1}}").toReport();

        assertFalse(report.isComputeSuccess());
        assertTrue(report.getUsefulVariable().isEmpty());
    }
}
