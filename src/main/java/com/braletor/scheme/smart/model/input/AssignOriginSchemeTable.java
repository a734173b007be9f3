/*
 * Collects the per-bar cut schemes chosen for one demand table and reports how much raw material
 * they take. Callers add schemes through the live list from getStepOriginSchemes. Each scheme
 * counts as one bar of originLength, and the show methods compare that total with the demand's
 * costTotalLength.
 */
package com.braletor.scheme.smart.model.input;

import java.util.ArrayList;
import java.util.List;

public class AssignOriginSchemeTable {

    /**
     * Live list that starts empty; its size is the number of bars used.
     */
    private final List<LineMaterialSectionScheme> stepOriginSchemes;

    private final LineSectionItemTable sourceTable;
    /**
     * 对应商品生产的原始长度
     */
    private final int originLength;

    public AssignOriginSchemeTable(LineSectionItemTable sourceTable, int originLength) {
        this.sourceTable = sourceTable;
        this.originLength = originLength;
        this.stepOriginSchemes = new ArrayList<>();
    }

    public static AssignOriginSchemeTable createEmptySchemeTable(int originLength) {
        return new AssignOriginSchemeTable(new LineSectionItemTable(), originLength);
    }

    public String simpleShow() {
        return String.format("%s\n%s\n%s", simpleShowOrigin(), simpleShowSource(), simpleShowQuality());
    }

    public String simpleShowOrigin() {
        return String.format("原材料: %s = %s * %s,",
                useTotalOriginLength(),
                originLength,
                stepOriginSchemes.size()
        );
    }

    public String simpleShowSource() {
        // master is the demand length divided by one bar's length, the fractional number of bars
        // the demand alone fills: 27000 / 6000 gives 4.5.
        return String.format("需求量: %s item:%s,master:%s",
                sourceTable.costTotalLength(),
                sourceTable.itemSize(),
                (1d * sourceTable.costTotalLength()) / originLength
        );
    }


    public String simpleShowQuality() {
        // Demand 27000 over 30000 prints 90.0%; with no schemes the double division gives Infinity
        // or NaN instead of throwing.
        return String.format("质量分析:q:%s%%", 100 * (1d * sourceTable.costTotalLength()) / useTotalOriginLength());
    }

    public int useTotalOriginLength() {
        // Five schemes of 6000 give 30000; an empty list gives 0.
        return stepOriginSchemes.size() * originLength;
    }

    public List<LineMaterialSectionScheme> getStepOriginSchemes() {
        return stepOriginSchemes;
    }

    public LineSectionItemTable getSourceTable() {
        return sourceTable;
    }

    public int getOriginLength() {
        return originLength;
    }

}
