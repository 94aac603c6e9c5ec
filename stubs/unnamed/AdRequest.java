// Stand-in for the ad SDK's ad request under ThemeActivity's names: it carries nothing.
package unnamed;

public class AdRequest extends ip {
    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
