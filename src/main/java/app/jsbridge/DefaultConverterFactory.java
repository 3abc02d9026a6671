/*
 * Supplies the built-in converters that JsBridge consults first. Encoders turn JSON values,
 * numbers, strings, booleans and void into JavaScript source text for callback arguments, while
 * decoders only turn the incoming argument string into a JSONArray or JSONObject. Each lookup
 * builds a new stateless converter, and a null return tells the caller to try the next factory.
 */
package app.jsbridge;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultConverterFactory extends ConverterFactory {

    @Override
    public ParamEncoder encoderFor(Type type) {
        if (JSONArray.class == type) {
            return new JsonArrayConverter();
        } else if (JSONObject.class == type) {
            return new JsonObjectConverter();
        } else if (Number.class.isAssignableFrom((Class<?>) type)) {
            return new NumberConverter();
        } else if (String.class == type) {
            return new StringConverter();
        } else if (Boolean.class == type || boolean.class == type) {
            return new BooleanConverter();
        } else if (Void.class == type || void.class == type) {
            return new VoidConverter();
        }
        return null;
    }

    @Override
    public ResultDecoder decoderFor(Type type) {
        if (JSONArray.class == type) {
            return new JsonArrayConverter();
        } else if (JSONObject.class == type) {
            return new JsonObjectConverter();
        }
        return null;
    }


    public static class JsonArrayConverter implements ResultDecoder<JSONArray>, ParamEncoder<JSONArray> {

        @Override
        public String convert(JSONArray value) throws Exception {
            return value.toString();
        }

        @Override
        public JSONArray convert(String value) throws Exception {
            // A null argument string yields an empty array rather than a parse failure.
            return value != null ? new JSONArray(value) : new JSONArray();
        }
    }

    public static class JsonObjectConverter implements ResultDecoder<JSONObject>, ParamEncoder<JSONObject> {

        @Override
        public String convert(JSONObject value) throws Exception {
            return value.toString();
        }

        @Override
        public JSONObject convert(String value) throws Exception {
            return value != null ? new JSONObject(value) : new JSONObject();
        }
    }

    public static class NumberConverter implements ParamEncoder<Number> {

        @Override
        public String convert(Number value) throws Exception {
            return String.valueOf(value);
        }
    }

    public static class BooleanConverter implements ParamEncoder<Boolean> {

        @Override
        public String convert(Boolean value) throws Exception {
            return String.valueOf(value);
        }
    }

    public static class StringConverter implements ParamEncoder<String> {

        // Emits an escaped JavaScript string literal.
        @Override
        public String convert(String value) throws Exception {
            // For null, String.format renders the word null, so the result is that word inside
            // quotes rather than a JavaScript null; callJs itself never hands null to an encoder.
            if (value == null) {
                return String.format("\"%s\"", value);
            }
            return JSONObject.quote(value);
        }
    }

    public static class VoidConverter implements ParamEncoder<Void> {

        @Override
        public String convert(Void value) throws Exception {
            return "";
        }
    }
}
