package com.braletor.scheme.smart.model.input;

import java.util.function.Function;

// 线材的分切需求
public class LineMaterialSectionRequire {

    // 目标分切的需求
    private LineSectionItemTable targetSectionTable;
    // 材料的规格表
    private LineMaterialSpecTable materialSpecTable;

    /**
     * Returns when there are pieces and materials and every piece fits the longest material;
     * otherwise throws the mapped exception with the reason.
     */
    public void validateComplete(Function<String, RuntimeException> errorMapper) {
        if (targetSectionTable == null || targetSectionTable.itemSize() == 0) {
            throw errorMapper.apply("没有分切需求");
        }
        if (materialSpecTable == null || materialSpecTable.getSpecs() == null || materialSpecTable.getSpecs().isEmpty()) {
            throw errorMapper.apply("没有材料规格");
        }
        int maxMaterialLength = materialSpecTable.getSpecs().stream().mapToInt(LineMaterialSpec::getLength).max().getAsInt();
        targetSectionTable.findAnyItemOutUsefulByLength(maxMaterialLength).ifPresent(length -> {
            throw errorMapper.apply(String.format("需求长度:[%s]超过所有材料的长度:[%s]", length, maxMaterialLength));
        });
    }

    /**
     * Both tables stay null until their setters are called, and createSectionFullSchemeVars reads
     * both.
     */
    public LineSectionItemTable getTargetSectionTable() {
        return targetSectionTable;
    }

    public void setTargetSectionTable(LineSectionItemTable targetSectionTable) {
        this.targetSectionTable = targetSectionTable;
    }

    public LineMaterialSpecTable getMaterialSpecTable() {
        return materialSpecTable;
    }

    public void setMaterialSpecTable(LineMaterialSpecTable materialSpecTable) {
        this.materialSpecTable = materialSpecTable;
    }
}
