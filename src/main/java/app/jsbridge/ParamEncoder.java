/*
 * Turns a Java value into JavaScript source text for a callback argument.
 */
package app.jsbridge;

public interface ParamEncoder<T> {

    String convert(T value) throws Exception;

}
