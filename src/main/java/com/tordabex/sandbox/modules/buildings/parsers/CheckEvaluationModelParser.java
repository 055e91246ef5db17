/*
 * Turns a check-evaluation JSON response into a CheckEvaluationModel and hands the nested
 * evaluation object to EvaluationParser.
 */
package com.tordabex.sandbox.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.buildings.models.CheckEvaluationModel;
import com.tordabex.sandbox.modules.evaluations.parsers.EvaluationParser;

import org.json.JSONObject;

public class CheckEvaluationModelParser extends BaseAbstractParser<CheckEvaluationModel> {

    @Override
    public CheckEvaluationModel parseObject(JSONObject jsonObject, CheckEvaluationModel current) {
        // A null object yields null rather than an empty model.
        if (jsonObject == null) {
            return null;
        }

        // A model passed in is updated in place; otherwise a new one is made.
        if (current == null) {
            current = new CheckEvaluationModel();
        }

        current.setAbleToCreateBuildingEvaluation(JsonUtils.getBoolean(jsonObject, "able_to_create_building_evaluation"));

        // The evaluation is set only when the key exists, so a reused model keeps its earlier
        // evaluation if the key is absent.
        if (jsonObject.has("evaluation")) {
            // The nested parser gets null as its current value, so it builds a fresh Evaluation
            // each time.
            current.setEvaluation(new EvaluationParser().parseObject(JsonUtils.getJsonObject(jsonObject, "evaluation"), null));
        }

        return current;
    }
}
