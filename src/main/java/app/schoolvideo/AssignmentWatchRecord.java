/*
 * Request body for one student's watching of one assignment video, filled through setters and
 * written by Gson under the keys shown.
 */
package app.schoolvideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the assignment video stats call.
 */
public class AssignmentWatchRecord {

    @SerializedName("assignment_id")
    @Expose
    private String assignmentId;

    @SerializedName("student_id")
    @Expose
    private String studentId;

    @SerializedName("video_id")
    @Expose
    private String videoId;

    /**
     * watch_percentage is an int, so any fraction must be rounded or cut by the caller; nothing
     * here checks the range, so a value below 0 or above 100 is sent as given.
     */
    @SerializedName("watch_percentage")
    @Expose
    private int watchPercentage;

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setWatchPercentage(int watchPercentage) {
        this.watchPercentage = watchPercentage;
    }
}
