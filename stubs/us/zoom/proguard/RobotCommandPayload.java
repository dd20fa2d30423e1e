// Stand-in for the meeting SDK's robot command payload (us.zoom.proguard.RobotCommandPayload), which no registry
// serves.
package us.zoom.proguard;

public interface RobotCommandPayload {
}
