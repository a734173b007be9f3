/*
 * Wraps one demanded ScatterItem as an integer Gurobi decision variable that counts pieces of its
 * length, created on the given model in the constructor. fillToLineExpr adds length times that
 * variable to a linear expression the caller supplies, so one call per spec builds the total
 * length used.
 */
package com.braletor.scheme.smart.model.gurobi;

import com.braletor.scheme.smart.model.input.ScatterItem;

import gurobi.GRB;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;

public class GurobiScatterItemSpec {

    private final GRBModel gurobiModel;

    /**
     * 定长
     */
    private final int scatterLength;
    /**
     * 要使用了碎料的数量
     */
    private final GRBVar scatterAmount;
    /**
     * 需求碎料
     */

    private final ScatterItem requireItem;

    public GurobiScatterItemSpec(GRBModel gurobiModel, ScatterItem requireItem) {

        this.gurobiModel = gurobiModel;
        this.requireItem = requireItem;
        this.scatterLength = requireItem.getLength();
        // Added to the model at construction with bounds 0 to 10000 and a zero objective
        // coefficient, so the objective does not price this variable directly.
        this.scatterAmount = gurobiModel.addVar(0, 10000, 0.0, GRB.INTEGER, "todo需要名字");
    }

    public void fillToLineExpr(GRBLinExpr lineExpr) {
        // For a 300 item the term is 300·x; calling this twice on one expression adds the term
        // twice.
        lineExpr.addTerm(this.scatterLength, this.scatterAmount);
    }


    public GRBModel getGurobiModel() {
        return gurobiModel;
    }

    public int getScatterLength() {
        return scatterLength;
    }

    public GRBVar getScatterAmount() {
        return scatterAmount;
    }

    public ScatterItem getRequireItem() {
        return requireItem;
    }
}
