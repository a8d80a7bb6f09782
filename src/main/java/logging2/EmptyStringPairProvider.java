/*
 * Implements StringPairProvider by always returning empty strings for both title and description.
 */
package logging2;

public final class EmptyStringPairProvider implements StringPairProvider {
    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final String getDescription() {
        return "";
    }
}
