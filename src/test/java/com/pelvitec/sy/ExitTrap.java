package com.pelvitec.sy;

import java.security.Permission;

/** Runs an action that ends the process, and answers the exit code instead of exiting. */
@SuppressWarnings("removal")
final class ExitTrap extends SecurityManager {

    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new Exit(status);
    }

    /** The code that action passed to System.exit, or -1 when it did not exit. */
    static int exitCode(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            action.run();
            return -1;
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
