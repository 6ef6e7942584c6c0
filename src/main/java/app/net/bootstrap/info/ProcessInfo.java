/*
 * Captures the running process's identity: current() pairs the OS process id with the name
 * Application.getProcessName() reports, in an immutable value.
 */
package app.net.bootstrap.info;

import android.app.Application;
import android.os.Process;

/**
 * The current process: its id and name.
 */
public final class ProcessInfo {
    public final int pid;
    public final String name;

    public ProcessInfo(int pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    public static ProcessInfo current() {
        return new ProcessInfo(Process.myPid(), Application.getProcessName());
    }
}
