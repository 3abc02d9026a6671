/*
 * Parses the argument string sent from JavaScript into a Java parameter value.
 */
package app.jsbridge;

public interface ResultDecoder<T> {
    T convert(String value) throws Exception;
}
