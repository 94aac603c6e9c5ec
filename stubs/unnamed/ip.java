// Stand-in for the ad SDK's ad request and its builder (a()): it carries nothing.
package unnamed;

public class ip {
    public static class a {
        public ip a() {
            return new ip();
        }
    }
}
