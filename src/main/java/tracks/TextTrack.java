/*
 * Holds one text track of a playlist item as an immutable value. The nested builder collects file,
 * kind, label and the default flag through chained setters, and build() copies them into a new
 * TextTrack, so later setter calls never change a track that is already built.
 */
package tracks;

/**
 * A text track of a playlist item (captions or thumbnails), built by TextTrackBuilder.
 */
public class TextTrack {

    private final String file;
    private final TextTrackKind kind;
    private final String label;
    private final boolean isDefault;

    /**
     * Copies the builder's fields when build() runs and checks none of them, so an unset file,
     * kind or label stays null and an unset default flag is false.
     */
    private TextTrack(TextTrackBuilder builder) {
        this.file = builder.file;
        this.kind = builder.kind;
        this.label = builder.label;
        this.isDefault = builder.isDefault;
    }

    public String getFile() {
        return file;
    }

    public TextTrackKind getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public static class TextTrackBuilder {
        private String file;
        private TextTrackKind kind;
        private String label;
        private boolean isDefault;

        public TextTrackBuilder setFile(String file) {
            this.file = file;
            return this;
        }

        public TextTrackBuilder setKind(TextTrackKind kind) {
            this.kind = kind;
            return this;
        }

        public TextTrackBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public TextTrackBuilder setDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public TextTrack build() {
            return new TextTrack(this);
        }
    }
}
