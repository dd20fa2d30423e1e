package video.model;

/**
 * Arrays are stored and returned as given, not copied, so changes made by a caller show through
 * this object.
 */
public class VideoAssets {

    private String[] poster_frames;

    private String[] thumbnails;

    private VideoFiles videos;

    /**
     * @return The poster_frames
     */
    public String[] getPoster_frames() {
        return poster_frames;
    }

    /**
     * @return The thumbnails
     */
    public String[] getThumbnails() {
        return thumbnails;
    }

    /**
     * @return The videos
     */
    public VideoFiles getVideos() {
        return videos;
    }

    /**
     * @param poster_frames The poster_frames
     */
    public void setPoster_frames(String[] poster_frames) {
        this.poster_frames = poster_frames;
    }

    /**
     * @param thumbnails The thumbnails
     */
    public void setThumbnails(String[] thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * @param videos The videos
     */
    public void setVideos(VideoFiles videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        // Arrays are concatenated with their default toString, so the text shows array identities,
        // not elements.
        return "ClassPojo [videos = " + videos + ", poster_frames = " + poster_frames + ", thumbnails = " + thumbnails + "]";
    }
}
