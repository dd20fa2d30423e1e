package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's annotation controller; it only records that annotation is on.
 */
public class InMeetingAnnotationController {

    private boolean annotating;

    public boolean startAnnotation() {
        annotating = true;
        return annotating;
    }
}
