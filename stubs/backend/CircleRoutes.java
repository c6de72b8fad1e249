package backend;

/** The endpoints the app's circle screens call. */
class CircleRoutes {

    static void register(Backend backend) {
    }
}
