/*
 * Contract for easing curves that map elapsed time to an animated value.
 */
package unnamed;

public interface Easing {

  public double easeOut(double time, double start, double end, double duration);

  public double easeInOut(double time, double start, double end, double duration);
}
