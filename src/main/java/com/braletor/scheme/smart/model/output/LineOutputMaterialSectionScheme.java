/*
 * Represents one section scheme applied to an origin material a counted number of times.
 * originMaterial, sectionScheme and repeatTimes are the inputs; applyMaterial, surplusMaterial,
 * costMaterial and applyWeight are derived from them by summaryApplySurplusConstMaterials. Methods
 * that change the count or scheme work on a Gson deep copy and rerun that summary, leaving the
 * original as it was. mergeEachOther compacts a list by folding entries with equal material and
 * scheme into one with summed counts, and the add/remove methods split one repetition off and
 * change its scheme.
 */
package com.braletor.scheme.smart.model.output;

import com.google.gson.Gson;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordOrigin;
import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.core.status.Status;
import com.braletor.scheme.smart.model.input.LineMaterialSectionScheme;
import com.braletor.scheme.smart.model.input.LineMaterialSpec;
import com.braletor.scheme.smart.model.input.LineSectionItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.lang.builder.ToStringBuilder;

public class LineOutputMaterialSectionScheme {

    @CodeStandardVariableDeclareWordOrigin
    private LineMaterialSpec originMaterial;

    private LineMaterialSectionScheme sectionScheme;

    private Integer repeatTimes;

    private LineMaterialSpec applyMaterial;

    private LineMaterialSpec surplusMaterial;

    private LineMaterialSpec costMaterial;

    private Double applyWeight;

    /**
     * Derived fields are filled before returning; origin and section scheme must be non-null
     * because the summary dereferences both.
     */
    public static LineOutputMaterialSectionScheme createByFields(LineMaterialSpec originMaterial, LineMaterialSectionScheme sectionScheme, Integer repeatTimes) {
        LineOutputMaterialSectionScheme scheme = new LineOutputMaterialSectionScheme();
        scheme.originMaterial = originMaterial;
        scheme.sectionScheme = sectionScheme;
        scheme.repeatTimes = repeatTimes;
        return scheme.summaryApplySurplusConstMaterials();
    }

    /**
     * Each derived material is a copy of the origin built from one length of the section scheme
     * together with repeatTimes; applyWeight is the apply length over the cost length, with the
     * 1.0 factor forcing floating-point division. The setters do not call this, so call it after
     * changing fields through them.
     */
    public LineOutputMaterialSectionScheme summaryApplySurplusConstMaterials() {
        this.applyMaterial = originMaterial.createCopiedByLengthAmount(sectionScheme.getApplyLength(), this.repeatTimes);
        this.surplusMaterial = originMaterial.createCopiedByLengthAmount(sectionScheme.getRetainLength(), this.repeatTimes);
        this.costMaterial = originMaterial.createCopiedByLengthAmount(sectionScheme.getTargetLength(), this.repeatTimes);
        this.applyWeight = 1.0 * applyMaterial.getLength() / costMaterial.getLength();
        return this;
    }

    /**
     * repeatTimes is left out of the comparison, which lets entries with different counts be
     * merged.
     */
    public boolean matchSameSpecSchemeValue(LineOutputMaterialSectionScheme other) {
        return this.originMaterial.matchSameValue(other.originMaterial)
            && this.sectionScheme.matchSameValue(other.sectionScheme);
    }

    /**
     * Orders by the section scheme's own comparator, not by this object's applyWeight field.
     */
    public static Comparator<LineOutputMaterialSectionScheme> sorterByApplyWeight() {
        return Comparator.comparing(LineOutputMaterialSectionScheme::getSectionScheme,
            LineMaterialSectionScheme.sorterByApplyWeight());
    }

    /**
     * Also delegates to the section scheme, here ordering by retained length.
     */
    public static Comparator<LineOutputMaterialSectionScheme> sorterByRetainLength() {
        return Comparator.comparing(LineOutputMaterialSectionScheme::getSectionScheme,
            LineMaterialSectionScheme.sorterByRetainLength());
    }

    /**
     * Works in place on the given list, which must be mutable, and returns that same list. Each
     * merge removes the pair, appends the merged entry and restarts the scan; for example [A, B,
     * A2], where A matches A2, becomes [B, A+A2], after which B and the merged entry are compared
     * once more.
     */
    public static List<LineOutputMaterialSectionScheme> mergeEachOther(List<LineOutputMaterialSectionScheme> schemes) {
        for (int i = 0; i < schemes.size(); i++) {
            for (int j = 0; j < schemes.size(); j++) {
                if (i < j) {
                    List<LineOutputMaterialSectionScheme> mergeResult = mergeEachOther(schemes.get(i), schemes.get(j));
                    if (mergeResult.size() == 1) {
                        // Removing the higher index j first keeps index i pointing at the same
                        // element.
                        schemes.remove(j);
                        schemes.remove(i);
                        schemes.addAll(mergeResult);
                        //列表已变化，从头重新比较
                        i = 0;
                        j = 0;
                    }
                }
            }
        }
        return schemes;
    }

    /**
     * On a match this returns one copy with summed repeatTimes and refreshed derived fields, for
     * example counts 2 and 3 giving 5; otherwise it returns both originals. The list method reads
     * a size of 1 as a merge.
     */
    public static List<LineOutputMaterialSectionScheme> mergeEachOther(LineOutputMaterialSectionScheme scheme01, LineOutputMaterialSectionScheme scheme02) {
        if (scheme01.matchSameSpecSchemeValue(scheme02)) {
            LineOutputMaterialSectionScheme mergeScheme = scheme01.deepCopy();
            mergeScheme.repeatTimes = mergeScheme.repeatTimes + scheme02.repeatTimes;
            mergeScheme.summaryApplySurplusConstMaterials();
            return Stream.of(mergeScheme).collect(Collectors.toList());
        } else {
            return Stream.of(scheme01, scheme02).collect(Collectors.toList());
        }
    }

    public static LineOutputMaterialSectionScheme fromJson(String jsonString) {
        return new Gson().fromJson(jsonString, LineOutputMaterialSectionScheme.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Round-trips through Gson JSON, so the copy is built from new objects and edits to it do not
     * reach this instance.
     */
    public LineOutputMaterialSectionScheme deepCopy() {
        return fromJson(this.toJson());
    }

    /**
     * Unboxes repeatTimes, so a null count throws NullPointerException.
     */
    public boolean haveNotZeroTimes() {
        return this.repeatTimes > 0;
    }

    public boolean haveMatchedSectionLength(int sectionLength) {
        return this.sectionScheme.haveMatchedSectionLength(sectionLength);
    }

    /**
     * Retain length of the scheme alone; unlike surplusMaterial, repeatTimes plays no part here.
     */
    public Integer surplusLengthOfOneMaterial() {
        return this.sectionScheme.getRetainLength();
    }

    /**
     * Splits one repetition off: a count above 1 keeps a copy with one fewer, exactly 1 keeps
     * none, and below 1 throws as dirty data. The split-off copy has repeatTimes 1 and the given
     * section added, and it is dropped if its scheme then uses no items; for example, a count of 3
     * yields a 2-count copy plus a 1-count changed copy.
     */
    public List<LineOutputMaterialSectionScheme> createCopyByAddOneSectionLength(int sectionLengthForAdd) {
        List<LineOutputMaterialSectionScheme> newSchemes = new ArrayList<>();

        if (this.repeatTimes > 1) {
            LineOutputMaterialSectionScheme schemeReduce01 = this.deepCopy();
            schemeReduce01.repeatTimes = schemeReduce01.repeatTimes - 1;
            schemeReduce01.summaryApplySurplusConstMaterials();

            newSchemes.add(schemeReduce01);
        } else if (this.repeatTimes < 1) {
            throw new LogicException(Status.Logic.def, "发现脏数据需要处理");
        }

        LineOutputMaterialSectionScheme schemePlus01 = this.deepCopy();
        schemePlus01.repeatTimes = 1;
        schemePlus01.sectionScheme = schemePlus01.sectionScheme.createCopyFromAddSectionResizeTargetOrRetain(
            LineSectionItem.createByOneAmount(sectionLengthForAdd), false
        );
        schemePlus01.summaryApplySurplusConstMaterials();
        if (!schemePlus01.sectionScheme.isEmptyItemUse()) {
            newSchemes.add(schemePlus01);
        }

        return newSchemes;
    }

    /**
     * Same split as the add variant, but the split-off repetition has one section of the given
     * length removed; if the changed scheme uses no items it is left out, so with repeatTimes 1
     * the result can be empty.
     */
    public List<LineOutputMaterialSectionScheme> createCopyByRemoveOneSectionLength(int sectionLengthRemove) {
        List<LineOutputMaterialSectionScheme> newSchemes = new ArrayList<>();

        if (this.repeatTimes > 1) {
            LineOutputMaterialSectionScheme schemeReduce01 = this.deepCopy();
            schemeReduce01.repeatTimes = schemeReduce01.repeatTimes - 1;
            schemeReduce01.summaryApplySurplusConstMaterials();
            newSchemes.add(schemeReduce01);
        } else if (this.repeatTimes < 1) {
            throw new LogicException(Status.Logic.def, "发现脏数据需要处理");
        }

        LineOutputMaterialSectionScheme schemePlus01 = this.deepCopy();
        schemePlus01.repeatTimes = 1;
        schemePlus01.sectionScheme = schemePlus01.sectionScheme.createCopyFromRemoveOneSectionLengthResizeRetain(
            sectionLengthRemove);
        schemePlus01.summaryApplySurplusConstMaterials();
        if (!schemePlus01.sectionScheme.isEmptyItemUse()) {
            newSchemes.add(schemePlus01);
        }
        return newSchemes;
    }

    /**
     * %2s pads the count to at least two characters, so 5 shows as " 5".
     */
    public String simpleShow() {
        return String.format("%2s 条 :%s", this.repeatTimes, this.sectionScheme.simpleShow());
    }

    public LineMaterialSpec getOriginMaterial() {
        return originMaterial;
    }

    public void setOriginMaterial(LineMaterialSpec originMaterial) {
        this.originMaterial = originMaterial;
    }

    /**
     * Expands to repeatTimes elements that are all the same section scheme instance, three
     * references for a count of 3; changing one changes them all.
     */
    public Stream<LineMaterialSectionScheme> showApplyScatterSchemeStream() {
        return IntStream.range(0, repeatTimes)
            .mapToObj(i -> getSectionScheme());
    }

    public LineMaterialSectionScheme getSectionScheme() {
        return sectionScheme;
    }

    public void setSectionScheme(LineMaterialSectionScheme sectionScheme) {
        this.sectionScheme = sectionScheme;
    }

    public Integer getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(Integer repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public LineMaterialSpec getApplyMaterial() {
        return applyMaterial;
    }

    public void setApplyMaterial(LineMaterialSpec applyMaterial) {
        this.applyMaterial = applyMaterial;
    }

    public LineMaterialSpec getSurplusMaterial() {
        return surplusMaterial;
    }

    public void setSurplusMaterial(LineMaterialSpec surplusMaterial) {
        this.surplusMaterial = surplusMaterial;
    }

    public LineMaterialSpec getCostMaterial() {
        return costMaterial;
    }

    public void setCostMaterial(LineMaterialSpec costMaterial) {
        this.costMaterial = costMaterial;
    }

    public Double getApplyWeight() {
        return applyWeight;
    }

    public void setApplyWeight(Double applyWeight) {
        this.applyWeight = applyWeight;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
