package gurobi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;

/**
 * Stand-in for a Gurobi model (the served jar has another package and needs a licence key): it
 * keeps the variables, linear constraints and objective it is given, and optimize() solves them at
 * least cost with ojAlgo's ExpressionsBasedModel.
 */
public class GRBModel {

    private final List<GRBVar> variables = new ArrayList<>();

    private final List<Constraint> constraints = new ArrayList<>();

    private GRBLinExpr objective = new GRBLinExpr();

    // 2 optimal, 3 infeasible, 5 unbounded, 12 failed, 13 feasible but not proven optimal
    private Integer status;

    private double runtime;

    public GRBModel(GRBEnv env) {
    }

    public GRBVar addVar(double lb, double ub, double obj, char vtype, String name) {
        GRBVar variable = new GRBVar(variables.size(), lb, ub, vtype, name);
        variables.add(variable);
        objective.addTerm(obj, variable);
        return variable;
    }

    public void addConstr(GRBLinExpr expr, char sense, double rhs, String name) {
        constraints.add(new Constraint(expr, sense, rhs, name));
    }

    /**
     * Replaces the objective; MINIMIZE is the only sense there is.
     */
    public void setObjective(GRBLinExpr expr, int sense) {
        this.objective = expr;
    }

    /**
     * Writes the model as LP text.
     */
    public void write(String fileName) {
        // LP text is written whatever the file name ends with, whereas Gurobi picks the file
        // format from the extension.
        List<String> lines = new ArrayList<>();
        lines.add("Minimize");
        lines.add(objective.showTerms());
        lines.add("Subject To");
        constraints.forEach(constraint -> lines.add(String.format(" %s:%s %s %s", constraint.name, constraint.expr.showTerms(),
                constraint.sense == GRB.EQUAL ? "=" : constraint.sense + "=", constraint.rhs)));
        lines.add("Bounds");
        variables.forEach(variable -> lines.add(String.format(" %s <= %s <= %s", variable.lowerBound, variable.name, variable.upperBound)));
        lines.add("Generals");
        variables.stream().filter(variable -> variable.type == GRB.INTEGER).forEach(variable -> lines.add(" " + variable.name));
        lines.add("End");
        try {
            Files.write(Paths.get(fileName), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new GRBException(e.getMessage());
        }
    }

    public void optimize() {
        long start = System.nanoTime();
        ExpressionsBasedModel model = new ExpressionsBasedModel();
        variables.forEach(variable -> model.addVariable("x" + variable.index)
                .lower(variable.lowerBound).upper(variable.upperBound).integer(variable.type == GRB.INTEGER));
        for (int index = 0; index < constraints.size(); index++) {
            Constraint constraint = constraints.get(index);
            Expression expression = toExpression(model, "c" + index, constraint.expr);
            if (constraint.sense == GRB.EQUAL) {
                expression.level(constraint.rhs);
            } else if (constraint.sense == GRB.LESS_EQUAL) {
                expression.upper(constraint.rhs);
            } else {
                expression.lower(constraint.rhs);
            }
        }
        toExpression(model, "objective", objective).weight(1);

        Optimisation.Result result = model.minimise();
        Optimisation.State state = result.getState();
        runtime = (System.nanoTime() - start) / 1e9;
        if (state.isOptimal()) {
            status = 2;
        } else if (state == Optimisation.State.INFEASIBLE) {
            status = 3;
        } else if (state == Optimisation.State.UNBOUNDED) {
            status = 5;
        } else {
            status = state.isFeasible() ? 13 : 12;
        }
        if (state.isFeasible()) {
            variables.forEach(variable -> {
                double value = result.doubleValue(variable.index);
                // Integer variables are rounded to whole numbers, whereas Gurobi reports the
                // solver's value, which may differ from a whole number within its integrality
                // tolerance.
                variable.value = variable.type == GRB.INTEGER ? Math.round(value) : value;
            });
        }
    }

    private Expression toExpression(ExpressionsBasedModel model, String name, GRBLinExpr expr) {
        Expression expression = model.addExpression(name);
        for (int index = 0; index < expr.variables.size(); index++) {
            expression.add(expr.variables.get(index).index, expr.coefficients.get(index));
        }
        return expression;
    }

    /**
     * The solve's status and runtime, and the name and value of each variable that is not zero.
     */
    public String getJSONSolution() {
        if (status == null) {
            throw new GRBException("the model is not optimized");
        }
        JsonObject solutionInfo = new JsonObject();
        // SolutionInfo gets only Status and Runtime, whereas Gurobi's also carries the objective
        // value and further solve figures.
        solutionInfo.addProperty("Status", status);
        solutionInfo.addProperty("Runtime", runtime);
        JsonObject solution = new JsonObject();
        solution.add("SolutionInfo", solutionInfo);
        JsonArray vars = new JsonArray();
        variables.stream().filter(variable -> variable.value != null && variable.value != 0).forEach(variable -> {
            JsonObject var = new JsonObject();
            var.addProperty("VarName", variable.name);
            if (variable.type == GRB.INTEGER) {
                var.addProperty("X", variable.value.longValue());
            } else {
                var.addProperty("X", variable.value);
            }
            vars.add(var);
        });
        solution.add("Vars", vars);
        return solution.toString();
    }

    public double[] get(GRB.DoubleAttr attr, GRBVar[] vars, int start, int len) {
        // The attribute is ignored and each variable's solved value is read, whereas Gurobi
        // returns the attribute asked for.
        double[] values = new double[len];
        for (int index = 0; index < len; index++) {
            Double value = vars[start + index].value;
            if (value == null) {
                throw new GRBException("no value of the variable: the model has no solution");
            }
            values[index] = value;
        }
        return values;
    }

    public void dispose() {
        variables.clear();
        constraints.clear();
    }

    private static class Constraint {

        private final GRBLinExpr expr;

        private final char sense;

        private final double rhs;

        private final String name;

        private Constraint(GRBLinExpr expr, char sense, double rhs, String name) {
            this.expr = expr;
            this.sense = sense;
            this.rhs = rhs;
            this.name = name;
        }
    }
}
