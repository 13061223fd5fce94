/*
 * Cubic easing curves mapping elapsed time in [0, duration] onto [0, end].
 */
package unnamed;

// The start offset is not applied; results always begin at 0.
public final class CubicEasing implements Easing {
  public CubicEasing() {}

  @Override
  public double easeInOut(double time, double start, double end, double duration) {
    // Time is rescaled to [0, 2]; for example, 150 of 300 gives 1, where the curve reaches end/2.
    time /= duration / 2;
    return time < 1 ? end / 2 * time * time * time + 0.0 : end / 2 * ((time -= 2) * time * time + 2) + 0.0;
  }

  @Override
  public double easeOut(double time, double start, double end, double duration) {
    return end * ((time = time / duration - 1) * time * time + 1) + 0.0;
  }
}
