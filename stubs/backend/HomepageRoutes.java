package backend;

/** The endpoints the app's homepage screens call. */
class HomepageRoutes {

    static void register(Backend backend) {
    }
}
