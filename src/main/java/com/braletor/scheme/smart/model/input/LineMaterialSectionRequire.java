package com.braletor.scheme.smart.model.input;

// 线材的分切需求
public class LineMaterialSectionRequire {

    // 目标分切的需求
    private LineSectionItemTable targetSectionTable;
    // 材料的规格表
    private LineMaterialSpecTable materialSpecTable;

    /**
     * Both tables stay null until their setters are called, and createSectionSchemeVars reads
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
