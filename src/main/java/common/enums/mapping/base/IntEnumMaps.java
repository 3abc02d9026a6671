/*
 * Builds reverse lookup maps for enums that implement IntEnum.
 */
package common.enums.mapping.base;

import java.util.HashMap;
import java.util.Map;

public final class IntEnumMaps {

    private IntEnumMaps() {
    }

    /**
     * Maps each constant's int code to the constant.
     */
    public static <E extends Enum<E> & IntEnum> Map<Integer, E> toValueMap(Class<E> type) {
        Map<Integer, E> map = new HashMap<>();
        for (E value : type.getEnumConstants()) {
            // Constants come in declaration order, so when two share a code the later constant
            // wins.
            map.put(value.toInt(), value);
        }
        return map;
    }
}
