/*
 * Callback interface that receives the letter, as a String, each time the touched letter changes.
 */
package unnamed;

public interface LetterSelectListener {
    void onTouchingLetterChanged(String letter);
}
