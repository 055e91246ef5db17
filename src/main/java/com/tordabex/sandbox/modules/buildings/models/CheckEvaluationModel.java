/*
 * Holds the result of a building evaluation check: whether a new building evaluation may be
 * created, and an optional existing evaluation. CheckEvaluationModelParser fills both fields. When
 * the JSON has no evaluation key, the parser leaves the evaluation field untouched.
 */
package com.tordabex.sandbox.modules.buildings.models;

import com.tordabex.sandbox.modules.evaluations.models.Evaluation;

import java.io.Serializable;

public class CheckEvaluationModel implements Serializable {

    /**
     * 是否可以对楼栋进行评价
     */
    private boolean ableToCreateBuildingEvaluation;

    /**
     * 评价
     */
    private Evaluation evaluation;

    public boolean isAbleToCreateBuildingEvaluation() {
        return ableToCreateBuildingEvaluation;
    }

    public void setAbleToCreateBuildingEvaluation(boolean ableToCreateBuildingEvaluation) {
        this.ableToCreateBuildingEvaluation = ableToCreateBuildingEvaluation;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

}
