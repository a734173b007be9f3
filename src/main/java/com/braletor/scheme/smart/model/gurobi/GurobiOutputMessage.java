/*
 * Parses JSON whose top level has SolutionInfo and Vars keys, mapped by @SerializedName onto the
 * nested meta and variable classes. toReport copies these into a GurobiComputeReport, whose nested
 * classes use plain field names, so serializing the report gives different keys than this input.
 * The usual path is fromJson, then toReport, then the report's own toJson.
 */
package com.braletor.scheme.smart.model.gurobi;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class GurobiOutputMessage {

    /**
     * meta must be non-null, since toReportMeta is called on it directly. A missing Vars array
     * becomes an empty list, so the report's variable list is never null; its lp text list is left
     * unset.
     */
    public GurobiComputeReport toReport() {

        GurobiComputeReport report = new GurobiComputeReport();

        report.setMeta(meta.toReportMeta());

        List<GurobiUseVariable> useVariables = this.useVariables == null ? new ArrayList<>() : this.useVariables;
        report.setUsefulVariable(useVariables.stream().map(GurobiUseVariable::toReportVariable).collect(Collectors.toList()));

        return report;
    }

    @SerializedName("SolutionInfo")
    private GurobiSolutionMeta meta;

    @SerializedName("Vars")
    private List<GurobiUseVariable> useVariables;


    /**
     * The input is asserted before Gson parses it.
     */
    public static GurobiOutputMessage fromJson(String jsonString) {
        AssertUtil.assertMethodRequire(jsonString, "jsonString");
        return new Gson().fromJson(jsonString, GurobiOutputMessage.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Unboxes Status against 2, so a missing SolutionInfo or Status throws NullPointerException.
     */
    public boolean isComputeSuccess() {
        return meta.status == 2;
    }

    public GurobiSolutionMeta getMeta() {
        return meta;
    }

    public void setMeta(GurobiSolutionMeta meta) {
        this.meta = meta;
    }

    public List<GurobiUseVariable> getUseVariables() {
        return useVariables;
    }

    public void setUseVariables(List<GurobiUseVariable> useVariables) {
        this.useVariables = useVariables;
    }

    public static class GurobiSolutionMeta {
        @SerializedName("Status")
        private Integer status;
        @SerializedName("Runtime")
        private Double costTime;
        @SerializedName("Work")
        private Double workAmount;

        /**
         * Builds a new report meta holding the same three boxed values.
         */
        public GurobiComputeReport.GurobiSolutionMeta toReportMeta() {

            GurobiComputeReport.GurobiSolutionMeta meta = new GurobiComputeReport.GurobiSolutionMeta();
            meta.setCostTime(this.costTime);
            meta.setStatus(this.status);
            meta.setWorkAmount(this.workAmount);
            return meta;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Double getCostTime() {
            return costTime;
        }

        public void setCostTime(Double costTime) {
            this.costTime = costTime;
        }

        public Double getWorkAmount() {
            return workAmount;
        }

        public void setWorkAmount(Double workAmount) {
            this.workAmount = workAmount;
        }
    }

    public static class GurobiUseVariable {
        @SerializedName("VarName")
        private String title;

        /**
         * Gson reads X as a long, so a whole-valued number such as 3.0 is accepted while a
         * fractional one such as 2.5 makes parsing fail.
         */
        @SerializedName("X")
        private Long value;

        public GurobiComputeReport.GurobiUseVariable toReportVariable() {
            GurobiComputeReport.GurobiUseVariable variable = new GurobiComputeReport.GurobiUseVariable();
            variable.setTitle(this.title);
            variable.setValue(this.value);
            return variable;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Long getValue() {
            return value;
        }

        public void setValue(Long value) {
            this.value = value;
        }
    }
}
