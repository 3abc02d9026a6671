/*
 * Turns a thrown failure or a plain text into the one-field JSON object that a page's callback
 * receives as its error.
 */
package app.jsbridge;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The error handed to a page's callback as its first argument, e.g. {"message": "..."}.
 */
class ErrorPayload {

    final String message;

    ErrorPayload(Throwable error) {
        // A reflective call wraps the invoked method's own exception in InvocationTargetException.
        // Unwrapping one level reports that inner exception instead of the wrapper.
        Throwable cause = error instanceof InvocationTargetException && error.getCause() != null ? error.getCause() : error;
        // With no message the class name is used, e.g. a bare NullPointerException gives
        // "java.lang.NullPointerException".
        this.message = cause.getMessage() != null ? cause.getMessage() : cause.getClass().getName();
    }

    ErrorPayload(String message) {
        this.message = message;
    }

    JSONObject toCallbackData() {
        JSONObject data = new JSONObject();
        try {
            data.put("message", message);
        } catch (JSONException ignored) {
            // "message" is a non-null key, so put does not throw.
        }
        return data;
    }
}
