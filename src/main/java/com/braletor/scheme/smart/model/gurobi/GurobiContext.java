package com.braletor.scheme.smart.model.gurobi;

import gurobi.GRBModel;

import java.util.function.BiConsumer;

/**
 * Holds the model that the scheme variables and the constraints are added to.
 */
public class GurobiContext {

    // gurobi 模型
    private final GRBModel gurobiModel;

    public GurobiContext(GRBModel gurobiModel) {
        this.gurobiModel = gurobiModel;
    }

    // 在模型上加入名为 constraintName 的约束
    public void modelForConstraint(String constraintName, BiConsumer<GRBModel, String> constraintAdder) {
        constraintAdder.accept(gurobiModel, constraintName);
    }

    public GRBModel getGurobiModel() {
        return gurobiModel;
    }
}
