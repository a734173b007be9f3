/*
 * Holds the solved cutting schemes for one requirement and their totals.
 * createByRequireSchemesThenOptimize copies the solver's schemes, strips surplus pieces one at a
 * time, merges equal schemes and calls sumFromLineSchemes. The total fields stay null until
 * sumFromLineSchemes has run. outputResultSpecTable can be called at any time after sectionSchemes
 * is set and recounts the pieces from the current schemes.
 */
package com.braletor.scheme.smart.model.output;

import com.braletor.scheme.smart.model.input.LineMaterialSectionRequire;
import com.braletor.scheme.smart.model.input.LineMaterialSectionScheme;
import com.braletor.scheme.smart.model.input.LineSectionItemTable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang.builder.ToStringBuilder;

public class LineOutputMaterialSectionSchemeTable {

    private LineMaterialSectionRequire require;

    // 所有工作
    private List<LineOutputMaterialSectionScheme> sectionSchemes;

    // 原材料的总需求
    private Integer totalCostLength;
    // 需要的材料数量
    private Integer totalCostAmount;
    // 预计获取长度
    private Integer totalResultLength;
    // 使用率
    private Double applyWeight;

    /**
     * The solve allows more pieces than required: each surplus piece is taken out, one at a time,
     * of the scheme with that length that has the longest retain, then equal schemes are merged
     * and the totals summed.
     */
    public static LineOutputMaterialSectionSchemeTable createByRequireSchemesThenOptimize(LineMaterialSectionRequire require, List<LineOutputMaterialSectionScheme> schemes) {
        LineOutputMaterialSectionSchemeTable table = new LineOutputMaterialSectionSchemeTable();
        table.require = require;
        // A new list, so removing and adding schemes below does not change the caller's list.
        table.sectionSchemes = new ArrayList<>(schemes);
        LineSectionItemTable surplusTable = table.outputResultSpecTable().getItemTable().createCopyRemoveOther(require.getTargetSectionTable());
        // Example: a surplus item of length 120 and amount 2 calls removeOneSectionLength(120)
        // twice, each call seeing the list left by the previous one.
        surplusTable.getItems().forEach(surplusItem ->
                IntStream.range(0, surplusItem.getAmount()).forEach(index -> table.removeOneSectionLength(surplusItem.getLength())));
        // Merging runs after all removals so that the copies they add are merged too.
        LineOutputMaterialSectionScheme.mergeEachOther(table.sectionSchemes);
        return table.sumFromLineSchemes();
    }

    /**
     * Picks, among schemes holding a piece of this length, the greatest by sorterByRetainLength
     * and replaces it with the schemes createCopyByRemoveOneSectionLength returns, appended at the
     * end; with no such scheme orElseThrow throws NoSuchElementException.
     */
    private void removeOneSectionLength(int sectionLength) {
        LineOutputMaterialSectionScheme scheme = this.sectionSchemes.stream()
                .filter(sectionScheme -> sectionScheme.haveMatchedSectionLength(sectionLength))
                .max(LineOutputMaterialSectionScheme.sorterByRetainLength())
                .orElseThrow();
        this.sectionSchemes.remove(scheme);
        this.sectionSchemes.addAll(scheme.createCopyByRemoveOneSectionLength(sectionLength));
    }

    /**
     * Cost length sums each scatter scheme's target length and result length its apply length;
     * e.g. 5400 of 6000 gives applyWeight 0.9. The 1.0d factor forces double division, so a zero
     * cost length yields NaN or Infinity instead of an exception.
     */
    public LineOutputMaterialSectionSchemeTable sumFromLineSchemes(){
        this.totalResultLength = this.sectionSchemes.stream()
                .flatMap(LineOutputMaterialSectionScheme::showApplyScatterSchemeStream)
                .mapToInt(LineMaterialSectionScheme::getApplyLength)
                .sum();
        this.totalCostLength = this.sectionSchemes.stream()
                .flatMap(LineOutputMaterialSectionScheme::showApplyScatterSchemeStream)
                .mapToInt(LineMaterialSectionScheme::getTargetLength)
                .sum();
        this.totalCostAmount = this.sectionSchemes.stream().mapToInt(LineOutputMaterialSectionScheme::getRepeatTimes).sum();
        this.applyWeight = 1.0d * this.totalResultLength  / this.totalCostLength;
        return this;
    }

    /**
     * Each scheme's piece table is added once per repeat, so a scheme repeated 3 times counts its
     * pieces three times and one repeated 0 times not at all; the copies are merged, then merged
     * again by spec.
     */
    public LineOutputSpecTable outputResultSpecTable() {
        LineOutputSpecTable resultTable = new LineOutputSpecTable();
        List<LineSectionItemTable> allItemTable = this.sectionSchemes.stream()
                .flatMap((LineOutputMaterialSectionScheme scatterScheme) ->
                        IntStream.range(0,scatterScheme.getRepeatTimes())
                                .mapToObj((index) -> scatterScheme.getSectionScheme().getTable())
                )
                .collect(Collectors.toList());
        resultTable.setItemTable(LineSectionItemTable.createCopyFromMerge(allItemTable).createCopyFromMergeBySpec());
        return resultTable;
    }

    public List<LineOutputMaterialSectionScheme> getSectionSchemes() {
        return sectionSchemes;
    }

    public void setSectionSchemes(List<LineOutputMaterialSectionScheme> sectionSchemes) {
        this.sectionSchemes = sectionSchemes;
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

    public LineMaterialSectionRequire getRequire() {
        return require;
    }

    public void setRequire(LineMaterialSectionRequire require) {
        this.require = require;
    }

    /**
     * Reflection prints every field, including the whole require object.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
