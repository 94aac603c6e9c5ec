// Stand-in for the push-notification SDK: the builder takes its settings and starts nothing; no
// push server is reached.
package unnamed;

import android.content.Context;

public class yVa {
    public enum l {
        Notification
    }

    public static a n(Context context) {
        return new a();
    }

    public static class a {
        // how a notification shows while the app is open
        public a a(l displayOption) {
            return this;
        }

        public a a(boolean unsubscribeWhenDisabled) {
            return this;
        }

        // start
        public void a() {
        }
    }
}
