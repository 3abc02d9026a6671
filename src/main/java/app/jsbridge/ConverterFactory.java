/*
 * Base factory for converters; both lookups return null, meaning the type is not supported.
 */
package app.jsbridge;

import java.lang.reflect.Type;

public abstract class ConverterFactory {

    public ParamEncoder encoderFor(Type type) {
        return null;
    }

    public ResultDecoder decoderFor(Type type) {
        return null;
    }
}
