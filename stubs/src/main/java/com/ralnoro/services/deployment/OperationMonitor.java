// Stand-in for the vendor's deployment operation monitor: collects the problems of a long operation and runs when it has finished.
package com.ralnoro.services.deployment;

import java.util.ArrayList;
import java.util.List;

public class OperationMonitor implements Runnable {

    private final String _operationName;
    private final List<Throwable> _throwables = new ArrayList<Throwable>();

    public OperationMonitor(final String operationName) {
        _operationName = operationName;
    }

    public String getOperationName() {
        return _operationName;
    }

    public synchronized void addThrowable(final Throwable throwable) {
        _throwables.add(throwable);
    }

    public synchronized Throwable[] getThrowables() {
        return _throwables.toArray(new Throwable[_throwables.size()]);
    }

    public synchronized boolean isOK() {
        return _throwables.isEmpty();
    }

    /** Runs once the operation has finished; subclasses report the outcome. */
    public void run() {
    }
}
