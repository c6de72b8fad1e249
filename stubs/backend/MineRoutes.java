package backend;

/** The endpoints the app's invitation, order evaluation and collection screens call. */
class MineRoutes {

    static void register(Backend backend) {
    }
}
