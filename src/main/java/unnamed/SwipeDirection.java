/*
 * Enumerates three swipe values: UP, DOWN and NORMAL.
 */
package unnamed;

public enum SwipeDirection {
    UP, DOWN, NORMAL;
}
