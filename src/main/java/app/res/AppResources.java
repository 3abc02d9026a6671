/*
 * Holds int constants in nested holder classes; private constructors keep every class here from
 * being instantiated.
 */
package app.res;

public final class AppResources {

    private AppResources() {
    }

    public static final class AppNameRes {

        public static final int app_name = 2131755051;

        private AppNameRes() {
        }
    }

    public static final class NetworkConfigRes {

        public static final int network_security_config = 2131951622;

        private NetworkConfigRes() {
        }
    }
}
