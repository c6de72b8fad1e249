package backend;

/** The endpoints the app's profile screens (users, leaders, follows, fans) call. */
class ProfileRoutes {

    static void register(Backend backend) {
    }
}
