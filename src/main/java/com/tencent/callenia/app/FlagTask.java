/*
 * Calls owner.completePreparation with name as the request id, so the outcome is fixed when the
 * task is built and applied only when it runs.
 */
package com.tencent.callenia.app;

/** 以失败（kind 0）或成功（其它）结束一次准备请求。 */
public final class FlagTask implements Runnable {
    public final ImHtmlPreparationPlugin owner;
    public final String name;
    public final int kind;

    /**
     * Constructor argument order differs from field order: kind comes last.
     */
    public FlagTask(ImHtmlPreparationPlugin owner, String name, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // failedTask
                String requestId = name;
                owner.completePreparation(requestId, false);
                break;
            }
            default: {
                // doneTask
                String requestId = name;
                owner.completePreparation(requestId, true);
                break;
            }
        }
    }
}
