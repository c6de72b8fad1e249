package backend;

/** The endpoints the app's mine screens call. */
class MineRoutes {

    static void register(Backend backend) {
    }
}
