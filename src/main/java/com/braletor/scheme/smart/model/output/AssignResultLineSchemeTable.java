/*
 * Aggregates a list of per-material cutting lines into overall totals and into one merged table of
 * produced pieces. Each line is expanded by its workTimes before summing or merging, so a scheme
 * used three times counts three times. The totals stay null until sumFromLineSchemes runs, so it
 * must be called after setLineSchemes and before any total getter.
 */
package com.braletor.scheme.smart.model.output;

import com.braletor.scheme.smart.model.input.LineMaterialSectionScheme;
import com.braletor.scheme.smart.model.input.LineSectionItemTable;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class AssignResultLineSchemeTable {

    private List<AssignResultLineScheme> lineSchemes;
    private Integer totalCostLength;  //材料行花费的总长度
    private Integer totalCostAmount;  //材料行花费的总数量
    private Integer totalResultLength;  //产品录入行结果的总长度
    /**
     * Ratio of produced length to consumed material length, filled by sumFromLineSchemes.
     */
    private Double applyWeight;


    public AssignResultLineSchemeTable() {
    }

    public AssignResultLineSchemeTable sumFromLineSchemes() {
        // Sums applyLength over the expanded schemes, e.g. scheme A (900) used twice plus scheme B
        // (500) used once gives 900+900+500 = 2300.
        this.totalResultLength = lineSchemes.stream()
                .flatMap(AssignResultLineScheme::showApplyScatterSchemeStream)
                .mapToInt(LineMaterialSectionScheme::getApplyLength)
                .sum();
        // Same expansion, summing targetLength instead, e.g. A (1000) twice plus B (600) once
        // gives 2600.
        this.totalCostLength = lineSchemes.stream()
                .flatMap(AssignResultLineScheme::showApplyScatterSchemeStream)
                .mapToInt(LineMaterialSectionScheme::getTargetLength)
                .sum();
        // Counts material lines consumed as the sum of workTimes, not the number of list entries.
        this.totalCostAmount = lineSchemes.stream().mapToInt(AssignResultLineScheme::getWorkTimes).sum();
        // 1.0 forces floating division, so 2300 / 2600 gives about 0.885 rather than integer 0; a
        // zero cost length yields NaN or Infinity instead of an exception.
        this.applyWeight = 1.0 * totalResultLength / totalCostLength;
        // Returns this so totals can be computed and read in one chained expression.
        return this;
    }

    /**
     * 实际输出结果
     */
    public LineOutputSpecTable outputResultSpecTable() {
        LineOutputSpecTable resultTable = new LineOutputSpecTable();
        // Repeats each line's item table workTimes times, so the merge counts the pieces of every
        // cut material line.
        List<LineSectionItemTable> allItemTable = lineSchemes.stream().flatMap(scatterScheme -> IntStream.range(0, scatterScheme.getWorkTimes())
                .mapToObj(i -> scatterScheme.getScatterScheme().getTable())
        ).collect(Collectors.toList());
        //设置合并后的产物
        resultTable.setItemTable(LineSectionItemTable.createCopyFromMerge(allItemTable).createCopyFromMergeBySpec());
        return resultTable;
    }

    public List<AssignResultLineScheme> getLineSchemes() {
        return lineSchemes;
    }

    public void setLineSchemes(List<AssignResultLineScheme> lineSchemes) {
        this.lineSchemes = lineSchemes;
    }

    public Integer getTotalCostLength() {
        return totalCostLength;
    }

    public void setTotalCostLength(Integer totalCostLength) {
        this.totalCostLength = totalCostLength;
    }

    public Integer getTotalResultLength() {
        return totalResultLength;
    }

    public void setTotalResultLength(Integer totalResultLength) {
        this.totalResultLength = totalResultLength;
    }

    public Double getApplyWeight() {
        return applyWeight;
    }

    public void setApplyWeight(Double applyWeight) {
        this.applyWeight = applyWeight;
    }

    public Integer getTotalCostAmount() {
        return totalCostAmount;
    }

    public void setTotalCostAmount(Integer totalCostAmount) {
        this.totalCostAmount = totalCostAmount;
    }
}
