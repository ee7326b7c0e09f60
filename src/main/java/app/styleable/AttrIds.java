/*
 * Holds seven constant arrays of integer attribute identifiers, each used by field name; the file
 * has no logic of its own.
 */
package app.styleable;

public final class AttrIds {
    /**
     * The fields are final, but Java arrays stay mutable, so any caller can still change an
     * element in place.
     */
    public static final int[] attrIdsA = {2130903665, 2130903676, 2130903677};
    public static final int[] attrIdsB = {2130903678};
    public static final int[] attrIdsC = {2130903188, 2130903262, 2130903302, 2130903519};
    public static final int[] attrIdsD = {16843037, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503,
            2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509};
    public static final int[] attrIdsE = {2130903102};
    public static final int[] attrIdsF = {2130903709};
    public static final int[] attrIdsG = {2130903686, 2130903712, 2130903714, 2130903716, 2130903728, 2130903729, 2130903735};
}
