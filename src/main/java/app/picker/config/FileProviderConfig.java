package app.picker.config;

/**
 * Where the picker's camera capture is stored and the FileProvider authority that shares it.
 */
public class FileProviderConfig {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public FileProviderConfig(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
