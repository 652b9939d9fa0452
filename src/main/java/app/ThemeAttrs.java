/*
 * Holds a shared table of eighteen integer attribute ids, listed in ascending order.
 */
package app;

public final class ThemeAttrs {
  public static final int[] attrIds = new int[]{
    2130903228, 2130903246, 2130903348, 2130903349, 2130903350, 2130903351, 2130903364,
    2130903416, 2130903417, 2130903418, 2130903673, 2130903798, 2130903799, 2130903800,
    2130903850, 2130903855, 2130904027, 2130904057,
  };
}
