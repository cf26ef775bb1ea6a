// Stand-in for the routines SDK's holder of its one implementation instance.
package sdk;

public final class RoutineSdkHolder {
    public static final RoutineSdkImpl impl = new RoutineSdkImpl();

    private RoutineSdkHolder() {
    }
}
