package gurobi;

/**
 * Stand-in for the Gurobi solver's environment: the models built on it are solved by ojAlgo, which
 * needs no environment, so it holds nothing.
 */
public class GRBEnv {

    public void dispose() {
    }
}
