/*
 * Each instance ties one material spec to one cutting scheme that fits its length, and owns an
 * integer Gurobi variable in the shared model for how many bars are cut that way.
 * createSectionFullSchemeVars builds one instance per spec and fitting scheme. The solver runs on
 * that same model outside this class, and only after it has run can getResultVarValue,
 * haveNotZeroVarValue and mapperOutputSectionScheme read the chosen count.
 */
package com.braletor.scheme.smart.model.gurobi;

import com.braletor.scheme.smart.model.input.LineMaterialSectionRequire;
import com.braletor.scheme.smart.model.input.LineMaterialSectionScheme;
import com.braletor.scheme.smart.model.input.LineMaterialSpec;
import com.braletor.scheme.smart.model.output.LineOutputMaterialSectionScheme;

import gurobi.GRB;
import gurobi.GRBModel;
import gurobi.GRBVar;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

public class LineMaterialSectionSchemeVariable {

    // gurobi 模型
    private final GRBModel gurobiModel;
    // gurobi 变量
    private final GRBVar varValue;
    // 当前方案
    private final LineMaterialSectionScheme sectionScheme;
    // 当前材料
    private final LineMaterialSpec materialSpec;

    /**
     * Builds every spec and fitting-scheme pair: two specs with three and two fitting schemes give
     * five variables, each added to the model as it is created and each bounded by its own spec's
     * stock.
     */
    public static List<LineMaterialSectionSchemeVariable> createSectionFullSchemeVars(GurobiContext gurobiContext , LineMaterialSectionRequire require){
        return require.getMaterialSpecTable().getSpecs().stream()
                .flatMap((LineMaterialSpec spec) -> {
                    List<LineMaterialSectionScheme> possibleSchemes = require.getTargetSectionTable().findPossibleAssignSchemeList(spec.getLength());
                    return possibleSchemes.stream().map((LineMaterialSectionScheme possibleScheme) -> {
                        return new LineMaterialSectionSchemeVariable(gurobiContext.getGurobiModel(), possibleScheme, spec, spec.getStockAmount());
                    });
                })
                // 按方案的最大使用排序
                .sorted(sorterBySchemeMaxUsed())
                .collect(Collectors.toList());
    }

    // 按方案的最大使用排序
    public static Comparator<LineMaterialSectionSchemeVariable> sorterBySchemeMaxUsed(){
        return Comparator.comparing(LineMaterialSectionSchemeVariable::getSectionScheme,LineMaterialSectionScheme.sorterByMaxUsed());
    }

    public boolean matchSchemeTargetLength(int targetLength){
        return this.sectionScheme.matchTargetLength(targetLength);
    }

    /**
     * Compares by identity, as LineMaterialSpec does not override equals, so only the very spec
     * object this variable was built from matches.
     */
    public boolean matchMaterialSpec(LineMaterialSpec materialSpec){
        return this.materialSpec.matchSameInstance(materialSpec);
    }

    public LineOutputMaterialSectionScheme mapperOutputSectionScheme(){
        return LineOutputMaterialSectionScheme.createByFields(materialSpec, sectionScheme, getResultVarValue());
    }

    // 一条材料的价格
    public double costPricePerMaterial(){
        return materialSpec.getUnitPrice();
    }

    public LineMaterialSectionSchemeVariable(GRBModel gurobiModel, LineMaterialSectionScheme sectionScheme, LineMaterialSpec materialSpec, int maxAmount) {
        this.gurobiModel = gurobiModel;
        this.materialSpec = materialSpec;
        // Integer variable between 0 and the stock amount; the stock amount is also passed as its
        // objective coefficient, and every variable gets the same name.
        this.varValue = gurobiModel.addVar(0,maxAmount,maxAmount, GRB.INTEGER, "todo");
        this.sectionScheme = sectionScheme;
    }

    /**
     * Reads the X attribute of this single variable; e.g. a solver value of 2.9999998 gives 3,
     * where a plain int cast would give 2.
     */
    public int getResultVarValue(){
        // The X attribute exists only after the model has been optimized. The solver value is
        // rounded to the nearest whole number, since it may lie just below it within tolerance.
        return (int) Math.round(DoubleStream.of(gurobiModel.get(GRB.DoubleAttr.X, new GRBVar[]{varValue},0,1)).findFirst().orElseThrow(()-> new RuntimeException("变量没有对应的值")));
    }

    public boolean haveNotZeroVarValue(){
        return getResultVarValue() > 0;
    }

    public GRBVar getVariable() {
        return varValue;
    }

    public LineMaterialSectionScheme getSectionScheme() {
        return sectionScheme;
    }

    public LineMaterialSpec getMaterialSpec() {
        return materialSpec;
    }
}
