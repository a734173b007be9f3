package gurobi;

/**
 * Stand-in for the Gurobi solver's constants (the served jar has another package and needs a
 * licence key): only those this project uses.
 */
public class GRB {

    public static final char INTEGER = 'I';

    public static final char LESS_EQUAL = '<';

    public static final char GREATER_EQUAL = '>';

    public static final char EQUAL = '=';

    public static final int MINIMIZE = 1;

    public enum DoubleAttr {
        X
    }
}
