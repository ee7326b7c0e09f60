package app.glide;

/**
 * Holds a fixed attribute-id array. The id values must match the generated resource ids of the
 * build that uses them.
 */
public final class AttrIds {
  // Resource ids used as a styleable attribute set.
  public static final int[] attrIds = new int[] {
      2130903040,
      2130903041,
      2130903042,
      2130903043,
  };
}
