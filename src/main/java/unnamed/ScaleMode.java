/*
 * Three named scaling options; the enum carries no behavior itself.
 */
package unnamed;

public enum ScaleMode {
  NONE,

  FIT_TO_SCREEN,

  FIT_IF_BIGGER,
}
