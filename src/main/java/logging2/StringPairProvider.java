/*
 * Supplies a title and a description as plain strings.
 */
package logging2;

public interface StringPairProvider {
    String getTitle();

    String getDescription();
}
