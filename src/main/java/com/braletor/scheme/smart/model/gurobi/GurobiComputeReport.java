/*
 * Holds a result summary made of a meta record (status, time, work), a list of titled variables
 * with Long values and a list of lp texts, and converts it to and from JSON with Gson. No field
 * carries @SerializedName, so the JSON keys are the Java field names, such as meta and
 * usefulVariable. GurobiOutputMessage.toReport fills meta and variables; the lp text list stays
 * null until addLinearProgrammingLanguages or the setter supplies it.
 */
package com.braletor.scheme.smart.model.gurobi;

import com.google.gson.Gson;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.List;

public class GurobiComputeReport {

    private GurobiSolutionMeta meta;

    private List<GurobiUseVariable> usefulVariable;

    private List<String> linearProgrammingLanguages;

    /**
     * The input is asserted before parsing; Gson then fills fields whose keys match field names
     * and leaves the rest null.
     */
    public static GurobiComputeReport fromJson(String jsonString) {
        AssertUtil.assertMethodRequire(jsonString, "jsonString");
        return new Gson().fromJson(jsonString, GurobiComputeReport.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Creates the list only when none exists yet; otherwise it appends to the list already held,
     * so a list passed to the setter is changed in place.
     */
    public void addLinearProgrammingLanguages(String linearProgrammingLanguage) {
        List<String> linears = linearProgrammingLanguages == null ? new ArrayList<>() : linearProgrammingLanguages;
        linears.add(linearProgrammingLanguage);
        this.linearProgrammingLanguages = linears;
    }


    /**
     * Unboxes status against 2, so meta and its status must both be non-null or this throws
     * NullPointerException.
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

    public List<GurobiUseVariable> getUsefulVariable() {
        return usefulVariable;
    }

    public void setUsefulVariable(List<GurobiUseVariable> usefulVariable) {
        this.usefulVariable = usefulVariable;
    }

    /**
     * Same three values as the message-side meta class, but keyed in JSON by the plain names
     * status, costTime and workAmount.
     */
    public static class GurobiSolutionMeta {
        private Integer status;
        private Double costTime;
        private Double workAmount;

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

    /**
     * The counts and name lists are separate fields; nothing here keeps a size equal to its list's
     * length.
     */
    public static class ComputeScale {

        private Integer variableSize;
        private Integer constraintSize;
        private List<String> variableNames;
        private List<String> constraintNames;

        public Integer getVariableSize() {
            return variableSize;
        }

        public void setVariableSize(Integer variableSize) {
            this.variableSize = variableSize;
        }

        public Integer getConstraintSize() {
            return constraintSize;
        }

        public void setConstraintSize(Integer constraintSize) {
            this.constraintSize = constraintSize;
        }

        public List<String> getVariableNames() {
            return variableNames;
        }

        public void setVariableNames(List<String> variableNames) {
            this.variableNames = variableNames;
        }

        public List<String> getConstraintNames() {
            return constraintNames;
        }

        public void setConstraintNames(List<String> constraintNames) {
            this.constraintNames = constraintNames;
        }
    }

    /**
     * The variable name and its value, held as a Long, as copied by toReportVariable.
     */
    public static class GurobiUseVariable {

        private String title;

        private Long value;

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

    public List<String> getLinearProgrammingLanguages() {
        return linearProgrammingLanguages;
    }

    public void setLinearProgrammingLanguages(List<String> linearProgrammingLanguages) {
        this.linearProgrammingLanguages = linearProgrammingLanguages;
    }
}
