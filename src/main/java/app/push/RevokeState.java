/*
 * Holds one int set at construction; PushMessageTask only null-checks it.
 */
package app.push;

public final class RevokeState {
    public final int flag;

    public RevokeState(int flag) {
        this.flag = flag;
    }
}
