/*
 * Applies the chat configuration response on the UI thread. A chat_url is saved and triggers the
 * presenter's connect. Otherwise loading is dismissed and either the server message or a generic
 * error is shown. Unless parsing throws, the task then copies agent ids, force mode, service-time
 * flags, assignment-question options and robot ids into the activity's fields.
 */
package com.kf5.sdk.im.ui;

import chat.sdk.core.R;

import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.ModelParser;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ParseConfigResultTask implements Runnable {
    final ResultCallback primaryCallback;
    final String result;

    ParseConfigResultTask(ResultCallback primaryCallback, String result) {
        this.primaryCallback = primaryCallback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            JSONObject objectResult = new JSONObject(result);
            if (objectResult.has("chat_url")) {
                SPUtils.saveChatUrl(objectResult.getString("chat_url"));
                // connect is called before the settings below are stored on the activity.
                primaryCallback.primaryActivity.presenter.connect();
            } else if (objectResult.has("message")) {
                primaryCallback.primaryActivity.dismissLoading();
                primaryCallback.primaryActivity.showToast(objectResult.getString("message"));
            } else {
                primaryCallback.primaryActivity.dismissLoading();
                primaryCallback.primaryActivity.showToast(primaryCallback.primaryActivity.getString(R.string.kf5_unknown_error));
            }
            primaryCallback.primaryActivity.agentIds = JsonUtils.getString(objectResult, "agent_ids");
            // These reads also run for message and error responses.
            primaryCallback.primaryActivity.forceAssign = JsonUtils.getInt(objectResult, "force");
            // Service-time and robot flags keep their previous values when im_servicetime is
            // absent.
            if (JsonUtils.hasKey(objectResult, "im_servicetime")) {
                JSONObject imServiceTime = JsonUtils.getJSONObject(objectResult, "im_servicetime");
                primaryCallback.primaryActivity.inWorkTime = JsonUtils.getBoolean(imServiceTime, "in_work_time");
                primaryCallback.primaryActivity.canUseRobot = JsonUtils.getBoolean(imServiceTime, "can_use_robot");
            }
            if (JsonUtils.hasKey(objectResult, "assign_question")) {
                JSONObject assignQuestion = JsonUtils.getJSONObject(objectResult, "assign_question");
                primaryCallback.primaryActivity.assignQuestionEnabled = JsonUtils.getBoolean(assignQuestion, "enabled");
                JSONArray optionsArray = JsonUtils.getJSONArray(assignQuestion, "options");
                if (optionsArray != null) {
                    // Parsed options are appended to the existing list rather than replacing it.
                    primaryCallback.primaryActivity.assignQuestionOptions.addAll(ModelParser.getInstance().parseGroupOptions(optionsArray));
                }
            }
            if (JsonUtils.hasKey(objectResult, "robot")) {
                JSONObject robotObject = JsonUtils.getJSONObject(objectResult, "robot");
                primaryCallback.primaryActivity.robotCategoryIds = JsonUtils.getJSONArray(robotObject, "category_ids");
                primaryCallback.primaryActivity.robotForumIds = JsonUtils.getJSONArray(robotObject, "forum_ids");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON ends here: loading is dismissed and the exception's message is shown
            // as the toast.
            primaryCallback.primaryActivity.dismissLoading();
            primaryCallback.primaryActivity.showToast(e.getMessage());
        }
    }
}
