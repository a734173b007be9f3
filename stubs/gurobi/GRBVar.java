package gurobi;

/**
 * Stand-in for a Gurobi solver variable: its bounds, type and name, and its value once its model
 * is optimized.
 */
public class GRBVar {

    final int index;

    final double lowerBound;

    final double upperBound;

    final char type;

    final String name;

    Double value;

    GRBVar(int index, double lowerBound, double upperBound, char type, String name) {
        this.index = index;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.type = type;
        this.name = name;
    }
}
