package backend;

/** The endpoints the app's core screens call. */
class CoreRoutes {

    static void register(Backend backend) {
    }
}
