// Stand-in for the KF5 engine's action callback (outside SDK): receives the result of a service action.
package com.kf5Engine.service.api;

public interface ActionCallBack {

    enum ActionResult { SUCCESS, FAILURE }

    void onActionResult(ActionResult result, String response);
}
