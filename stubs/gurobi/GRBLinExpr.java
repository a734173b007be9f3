/*
 * Keeps terms only, without the constant that Gurobi's GRBLinExpr also holds.
 */
package gurobi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Gurobi linear expression: a sum of coefficient * variable terms.
 */
public class GRBLinExpr {

    final List<Double> coefficients = new ArrayList<>();

    final List<GRBVar> variables = new ArrayList<>();

    public void addTerm(double coefficient, GRBVar variable) {
        coefficients.add(coefficient);
        variables.add(variable);
    }

    String showTerms() {
        StringBuilder terms = new StringBuilder();
        for (int index = 0; index < variables.size(); index++) {
            terms.append(String.format(" %s %s %s", coefficients.get(index) < 0 ? "-" : "+",
                    Math.abs(coefficients.get(index)), variables.get(index).name));
        }
        return terms.length() == 0 ? " 0" : terms.toString();
    }
}
