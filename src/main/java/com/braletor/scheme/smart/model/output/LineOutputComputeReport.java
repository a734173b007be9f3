/*
 * Bundles a requirement with the solver's report and attaches the scheme table only when the solve
 * succeeded. fromGurobiReport sets computeReport before calling isComputeSuccess, because that
 * check reads the report. Callers get a null schemeTable whenever the solve failed.
 */
package com.braletor.scheme.smart.model.output;

import com.braletor.scheme.smart.model.gurobi.GurobiComputeReport;
import com.braletor.scheme.smart.model.input.LineMaterialSectionRequire;

import java.util.function.Supplier;

/**
 * The requirement, the solver's report (status, time, variables and LP text) and, when the solve
 * succeeded, the table of cutting schemes.
 */
public class LineOutputComputeReport {

    private LineMaterialSectionRequire require;

    private GurobiComputeReport computeReport;

    // 求解成功时的方案表, 否则为 null
    private LineOutputMaterialSectionSchemeTable schemeTable;

    public static LineOutputComputeReport fromGurobiReport(LineMaterialSectionRequire require, GurobiComputeReport computeReport, Supplier<LineOutputMaterialSectionSchemeTable> schemeTableSupplier) {
        LineOutputComputeReport report = new LineOutputComputeReport();
        report.require = require;
        report.computeReport = computeReport;
        // The supplier runs only on success, so code that reads solved variable values is never
        // called after a failed solve.
        if (report.isComputeSuccess()) {
            report.schemeTable = schemeTableSupplier.get();
        }
        return report;
    }

    /**
     * Delegates to the stored report, so it depends on fromGurobiReport having set computeReport.
     */
    public boolean isComputeSuccess() {
        return computeReport.isComputeSuccess();
    }

    public LineMaterialSectionRequire getRequire() {
        return require;
    }

    public GurobiComputeReport getComputeReport() {
        return computeReport;
    }

    public LineOutputMaterialSectionSchemeTable getSchemeTable() {
        return schemeTable;
    }
}
