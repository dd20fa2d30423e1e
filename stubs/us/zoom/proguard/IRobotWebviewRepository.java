// Stand-in for the meeting SDK's robot web view repository (us.zoom.proguard.IRobotWebviewRepository), which no
// registry serves.
package us.zoom.proguard;

public interface IRobotWebviewRepository {
    String getChatAppShortcutAction(String robotJid, String actionId, int actionType);

    void sendCommand(RobotCommandBo<? extends RobotCommandPayload> bo);

    void clearWebhookCallbackId();
}
