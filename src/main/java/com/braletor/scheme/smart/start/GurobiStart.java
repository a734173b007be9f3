/*
 * Solves a cutting-stock problem with Gurobi. Each candidate cutting scheme becomes a model
 * variable, and constraints make the cut pieces meet each required spec and keep bar use within
 * stock, while the objective minimizes total cost. The timed entry point runs the untimed solve on
 * a low-priority thread and abandons it after a deadline. The untimed path validates the request,
 * builds, writes and solves the model, and reads the solution back before the model is disposed.
 * assignOriginForRequire turns a single bar length into a request and reuses the same solve.
 */
package com.braletor.scheme.smart.start;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.scheme.smart.FileUtil;
import com.braletor.scheme.smart.exception.ComputeTimeoutException;
import com.braletor.scheme.smart.exception.OptimizeException;
import com.braletor.scheme.smart.model.gurobi.GurobiComputeReport;
import com.braletor.scheme.smart.model.gurobi.GurobiContext;
import com.braletor.scheme.smart.model.gurobi.GurobiOutputMessage;
import com.braletor.scheme.smart.model.gurobi.LineMaterialSectionSchemeVariable;
import com.braletor.scheme.smart.model.input.LineMaterialSectionRequire;
import com.braletor.scheme.smart.model.input.LineMaterialSpec;
import com.braletor.scheme.smart.model.input.LineMaterialSpecTable;
import com.braletor.scheme.smart.model.input.LineSectionItemTable;
import com.braletor.scheme.smart.model.output.LineOutputComputeReport;
import com.braletor.scheme.smart.model.output.LineOutputMaterialSectionScheme;
import com.braletor.scheme.smart.model.output.LineOutputMaterialSectionSchemeTable;

import gurobi.GRB;
import gurobi.GRBEnv;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;

import lombok.SneakyThrows;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GurobiStart {

    /**
     * Waits up to waitingTime milliseconds for the result, so 5000 gives the solve five seconds.
     * Any exception thrown inside the solve arrives as an ExecutionException and is rethrown as
     * OptimizeException.
     */
    public LineOutputComputeReport computeFromRequire(LineMaterialSectionRequire require, int waitingTime) throws OptimizeException, ComputeTimeoutException {
        
        FutureTask<LineOutputComputeReport> task = new FutureTask<>(() -> this.computeFromRequire(require));
        Thread taskThread = new Thread(task);
        // Minimum priority keeps a long solve from competing evenly with the caller's threads.
        taskThread.setPriority(Thread.MIN_PRIORITY);
        taskThread.start();

        try {
            return task.get(waitingTime, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new OptimizeException(e, Status.Handle.def, "执行程序的时候线程被终端");
        } catch (ExecutionException e) {
            throw  new OptimizeException(e, Status.Handle.def, "执行程序的时候出错误");
        } catch (TimeoutException e) {
            //noinspection deprecation
            taskThread.stop();
            // The worker thread is stopped before the timeout is reported, so the abandoned solve
            // does not keep running in the background.
            throw new  ComputeTimeoutException(e, Status.Handle.def, "超过设定的等待时间:[%s]", waitingTime);
        }

    }

    /**
     * SneakyThrows lets GRBException leave without being declared, and under the timed overload it
     * surfaces as an ExecutionException.
     */
    @SneakyThrows
    public LineOutputComputeReport computeFromRequire(LineMaterialSectionRequire require) {
        return computeFromRequireHaveException(require);
    }

    private LineOutputComputeReport computeFromRequireHaveException(LineMaterialSectionRequire requireTable) throws GRBException {
        // The supplier returns empty, so schemes are always generated from the full request, and
        // allowOverRequire is true, so more pieces may be cut than are required.
        return computeFromRequireHaveException(context -> Optional.empty(), requireTable, true);
    }

    private LineOutputComputeReport computeFromRequireHaveException(Function<GurobiContext, Optional<List<LineMaterialSectionSchemeVariable>>> possibleSchemesSupplier, LineMaterialSectionRequire requireTable, boolean allowOverRequire) throws GRBException {

        // The request is validated before any Gurobi environment exists, so a bad request fails
        // before solver resources are allocated.
        requireTable.validateComplete(error -> new ServerException("需求不合理 %s", error));

        GRBEnv env = new GRBEnv();
        GRBModel gurobiModel = new GRBModel(env);

        // The model and its environment are disposed however the solve ends, after the scheme
        // values have been read from the solved model.
        try {
            GurobiContext gurobiContext = new GurobiContext(gurobiModel);
            // Caller-supplied schemes take precedence, and the full scheme set is generated only
            // when the function yields empty.
            List<LineMaterialSectionSchemeVariable> possibleSchemes = possibleSchemesSupplier.apply(gurobiContext)
                    .orElseGet(() -> LineMaterialSectionSchemeVariable.createSectionFullSchemeVars(gurobiContext, requireTable));

            // 加入约束 对于所有的型材工件 允许超出时需要值大于等于需求量 否则恒等于需求量
            requireTable.getTargetSectionTable().getItems().forEach(
                    requireItem -> {

                        // The sum runs over every scheme variable, weighted by how many matching
                        // pieces that scheme cuts. If scheme A cuts two 500-length pieces and
                        // scheme B cuts one, a demand of 10 becomes 2A + B >= 10.
                        final GRBLinExpr requireItemExpr = new GRBLinExpr();
                        possibleSchemes.forEach(
                                gurobiScheme -> gurobiScheme
                                        .getSectionScheme().getTable().getItems().stream()
                                        .filter(useItem -> useItem.matchSpec(requireItem))
                                        .forEach(useItem -> requireItemExpr.addTerm(useItem.getAmount(), gurobiScheme.getVariable()))
                        );
                        String constraintName = String.format("条件 : 长度为:[%s]的需求量是:[%s]", requireItem.getLength(), requireItem.getAmount());
                        // With allowOverRequire false, the constraint must be met exactly, which
                        // can leave the model infeasible when no scheme combination hits the
                        // demand precisely.
                        char relateLeftAsMain = allowOverRequire ? GRB.GREATER_EQUAL : GRB.EQUAL;
                        gurobiContext.modelForConstraint(constraintName, (model, name) -> model.addConstr(requireItemExpr, relateLeftAsMain, requireItem.getAmount(), name));
                    }
            );

            // 加入约束 对于所有的原材料 库存的消耗值需要小于等于库存量
            requireTable.getMaterialSpecTable().getSpecs().forEach(
                    material -> {
                        // Each use of a scheme consumes one bar of its material, so the
                        // coefficient is 1 and the total is capped by that material's stock.
                        final GRBLinExpr costMaterialExpr = new GRBLinExpr();
                        possibleSchemes.stream().filter(schemeVar -> schemeVar.matchMaterialSpec(material))
                                .forEach(schemeVar -> costMaterialExpr.addTerm(1, schemeVar.getVariable()));
                        String constraintName = String.format("条件 : 原材料:[%s(%s)]的库存是:[%s]", material.getLength(), material.getUnitPrice(), material.getStockAmount());
                        gurobiContext.modelForConstraint(constraintName, (model, name) -> model.addConstr(costMaterialExpr, GRB.LESS_EQUAL, material.getStockAmount(), name));
                    }
            );

            // 加入目标函数
            final GRBLinExpr costOriginExpr = new GRBLinExpr();
            // The objective charges each scheme variable its cost per bar, so the solver minimizes
            // the total spent on material.
            possibleSchemes.forEach(gurobiScheme ->
                    costOriginExpr.addTerm(gurobiScheme.costPricePerMaterial(), gurobiScheme.getVariable())
            );
            gurobiModel.setObjective(costOriginExpr, GRB.MINIMIZE);

            // The model is written out as text before optimize runs, and that text is attached to
            // the report afterwards.
            String lpString = FileUtil.getContentFromWriteTempFile(gurobiModel::write);
            // Optimize
            gurobiModel.optimize();

            String solutionJson = gurobiModel.getJSONSolution();

            // The JSON solution is parsed into the report that the output is built from.
            GurobiComputeReport computeReport = GurobiOutputMessage.fromJson(solutionJson).toReport();

            computeReport.addLinearProgrammingLanguages(lpString);
            return LineOutputComputeReport.fromGurobiReport(requireTable, computeReport, () -> {
                // Schemes with zero times are dropped, so only the schemes the solver actually
                // chose are kept.
                List<LineOutputMaterialSectionScheme> resultSchemes = possibleSchemes.stream()
                        .map(LineMaterialSectionSchemeVariable::mapperOutputSectionScheme)
                        .filter(LineOutputMaterialSectionScheme::haveNotZeroTimes)
                        .collect(Collectors.toList());
                return LineOutputMaterialSectionSchemeTable.createByRequireSchemesThenOptimize(requireTable, resultSchemes);
            });
        } finally {
            gurobiModel.dispose();
            env.dispose();
        }
    }

    /**
     * Cuts the required pieces from bars of originLength, unit price 1, with as many bars in stock as
     * there are pieces.
     */
    public LineOutputMaterialSectionSchemeTable assignOriginForRequire(LineSectionItemTable requireTable, int originLength) {

        // The stock equals the total piece count, so even one piece per bar never runs out of
        // material.
        LineMaterialSpec material = new LineMaterialSpec();
        // originLength is passed through setUnitPrivate as the bar length.
        material.setUnitPrivate(originLength);
        material.setUnitPrice(1d);
        material.setStockAmount(requireTable.totalAmountSize());
        LineMaterialSectionRequire require = new LineMaterialSectionRequire();
        require.setTargetSectionTable(requireTable.createCopyFromMergeBySpec());
        require.setMaterialSpecTable(new LineMaterialSpecTable());
        require.getMaterialSpecTable().getSpecs().add(material);
        // This uses the untimed solve, so the call has no deadline and blocks until the solve
        // finishes.
        return computeFromRequire(require).getSchemeTable();
    }
}
