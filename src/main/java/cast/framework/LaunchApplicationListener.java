/*
 * Receives the completion of the launch call started by ApplicationCallback. It reports the Task,
 * labelled "launchApplication", to CastController.logCallResult for the callback's owner.
 */
package cast.framework;

import com.google.android.gms.tasks.Task;

public final class LaunchApplicationListener implements dc.d_2 {

    public final ApplicationCallback owner;

    public LaunchApplicationListener(ApplicationCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        CastController.logCallResult(this.owner.owner, "launchApplication", task);
    }
}
