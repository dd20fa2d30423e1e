/*
 * Receives the completion of the join call started by ApplicationCallback. It reports the Task,
 * labelled "joinApplication", to CastController.logCallResult for that callback's owner.
 */
package cast.framework;

import com.google.android.gms.tasks.Task;

public final class JoinApplicationListener implements dc.d_2 {
    public final ApplicationCallback owner;

    public JoinApplicationListener(ApplicationCallback applicationCallback) {
        this.owner = applicationCallback;
    }

    @Override
    public final void onComplete(Task task) {
        CastController.logCallResult(this.owner.owner, "joinApplication", task);
    }
}
