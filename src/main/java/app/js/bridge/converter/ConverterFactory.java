/*
 * Plugs Gson into the bridge's converter hooks. encoderFor turns any value into JSON text, and
 * decoderFor parses the page's JSON into the requested Type; one Gson instance serves both.
 */
package app.js.bridge.converter;

import java.lang.reflect.Type;

import com.google.gson.Gson;

import app.jsbridge.ParamEncoder;
import app.jsbridge.ResultDecoder;

/**
 * Converts the bridge's model classes to and from JSON with Gson: results and callback values go
 * to the page as JSON, and the page's JSON arguments become the method's parameter type.
 */
public class ConverterFactory extends app.jsbridge.ConverterFactory {

    private final Gson gson = new Gson();

    /**
     * The type argument is not used here, because Gson takes the shape from the value's runtime
     * class.
     */
    @Override
    public ParamEncoder encoderFor(Type type) {
        return new ParamEncoder<Object>() {
            @Override
            public String convert(Object value) {
                return gson.toJson(value);
            }
        };
    }

    @Override
    public ResultDecoder decoderFor(final Type type) {
        return new ResultDecoder<Object>() {
            @Override
            public Object convert(String value) {
                // The Type captured from decoderFor lets generic targets, such as a list, keep
                // their element type.
                return gson.fromJson(value, type);
            }
        };
    }
}
