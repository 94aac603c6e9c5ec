/*
 * An immutable pair; online decides whether ThemeAdapter loads path as an address or as an asset
 * path.
 */
package unnamed;

/** One theme file: an asset path, or an address on the server when online. */
public class ThumbItem {
    public final String path;
    public final boolean online;

    public ThumbItem(String path, boolean online) {
        this.path = path;
        this.online = online;
    }

    public String getPath() {
        return path;
    }
}
