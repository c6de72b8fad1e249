package backend;

/** The endpoints the app's activities screens call. */
class ActivitiesRoutes {

    static void register(Backend backend) {
    }
}
