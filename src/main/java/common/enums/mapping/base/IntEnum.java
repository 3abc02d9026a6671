/*
 * Lets IntEnumMaps build a lookup from each constant's int code.
 */
package common.enums.mapping.base;

/**
 * An enum constant with a fixed int code.
 */
public interface IntEnum {
    int toInt();
}
