/*
 * Relays launch, join and stop requests for a receiver application to the owner's device
 * controller, and passes incoming status codes to the owner. Each request method first checks
 * CastController.getDeviceController(owner) and returns without doing anything when it is null.
 * Otherwise it builds a call, tags it with its own integer (8406 for launch, 8407 for join, 8409
 * for stop) and hands it to the controller. Launch and join attach listeners that report the Task
 * outcome through CastController.logCallResult. Stop attaches none, so its result is not reported
 * here.
 */
package cast.framework;

import com.google.android.gms.cast.LaunchOptions;

final class ApplicationCallback extends ApplicationCallbacks {
    final CastController owner;

    @Override
    public final void launchApplication(String applicationId, LaunchOptions options) {
        if (CastController.getDeviceController(this.owner) == null) {
            return;
        }
        com.google.android.gms.cast.f1_2 controller = CastController.getDeviceController(this.owner);
        com.google.android.gms.common.api.internal.h_2.a_2 builder = com.google.android.gms.common.api.internal.h_2.a();
        // The cast throws ClassCastException if the controller is of any other type.
        com.google.android.gms.cast.v_2 client = (com.google.android.gms.cast.v_2) controller;
        // The lambda defers client.B until the built call runs, passing applicationId and options
        // through unchanged. The listener given to c receives the finished Task in onComplete.
        client.j(builder.b((api.ClientCall<castcore.DeviceClient, dc.i_2>) (deviceClient, completion) -> client.B(applicationId, options, deviceClient, completion)).e(8406).a()).c(new LaunchApplicationListener(this));
    }

    @Override
    public final void onStatus(int status) {
        // The status code is handed straight to the owner. No range check is done here.
        CastController.setStatus(this.owner, status);
    }

    @Override
    public final void stopApplication(String sessionId) {
        if (CastController.getDeviceController(this.owner) == null) {
            return;
        }
        com.google.android.gms.cast.f1_2 controller = CastController.getDeviceController(this.owner);
        com.google.android.gms.common.api.internal.h_2.a_2 builder = com.google.android.gms.common.api.internal.h_2.a();
        com.google.android.gms.cast.v_2 client = (com.google.android.gms.cast.v_2) controller;
        client.j(builder.b((api.ClientCall<castcore.DeviceClient, dc.i_2>) (deviceClient, completion) -> client.F(sessionId, deviceClient, completion)).e(8409).a());
    }

    @Override
    public final void joinApplication(String applicationId, String sessionId) {
        if (CastController.getDeviceController(this.owner) == null) {
            return;
        }
        com.google.android.gms.cast.f1_2 controller = CastController.getDeviceController(this.owner);
        com.google.android.gms.common.api.internal.h_2.a_2 builder = com.google.android.gms.common.api.internal.h_2.a();
        com.google.android.gms.cast.v_2 client = (com.google.android.gms.cast.v_2) controller;
        // Join builds its call from a j_2 that holds the client and both ids, rather than from a
        // lambda.
        client.j(builder.b(new com.google.android.gms.cast.j_2(client, applicationId, sessionId, null)).e(8407).a()).c(new JoinApplicationListener(this));
    }

    ApplicationCallback(CastController castController, ControllerMarker marker) {
        this.owner = castController;
    }
}
