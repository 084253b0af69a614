/*
 * Task that passes each package name in the stored array, in order, to the applications intent
 * receiver's handlePackage.
 */
package com.weldator.iosapp.kulauncher;

final class ReceiverPackagesRunnable implements Runnable {
    final Home.ApplicationsIntentReceiver receiver;
    final String[] packages;

    ReceiverPackagesRunnable(Home.ApplicationsIntentReceiver receiver, String[] packages) {
        this.receiver = receiver;
        this.packages = packages;
    }

    @Override
    public final void run() {
        for (String packageName : this.packages)
            this.receiver.handlePackage(packageName);
    }
}
