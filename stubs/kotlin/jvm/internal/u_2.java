// Stand-in for an R8-named class of the Kotlin runtime as R8 left it (not served under this name): a
// holder of the version b of a camera-pipe 3A request (app.cache.TaskSuspendLambda kind 3).
package kotlin.jvm.internal;

public class u_2 {
    public int b;
}
