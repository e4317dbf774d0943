/*
 * Runs background(params) on the background executor, then posts its result to foreground(result)
 * on the foreground executor; any Throwable it throws goes to error(e) on the foreground executor
 * instead.
 */
package com.velberio.y5lock.helper;

public abstract class OnExecute<Param, Result> {

    public void execute(Param... params) {
        ExecutorFactory factory = ExecutorFactory.get();

        factory.background().execute(() -> {
            try {
                Result result = background(params);

                factory.foreground().execute(() -> foreground(result));
            } catch (final Throwable e) {
                // Only one of foreground or error runs per execute call.
                factory.foreground().execute(() -> error(e));
            }
        });
    }

    protected abstract Result background(Param... params) throws Throwable;

    protected abstract void foreground(Result result);

    protected abstract void error(Throwable t);
}
