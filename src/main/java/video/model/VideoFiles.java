package video.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One string per quality key. Keys such as "4k" or "480p" start with a digit and are not legal
 * Java identifiers, so each field takes a letter-led name and the annotation carries the real key.
 */
public class VideoFiles {

    @Expose
    @SerializedName("4k")
    private String k4;

    @Expose
    @SerializedName("2k")
    private String k2;

    @Expose
    @SerializedName("480p")
    private String p480;

    /**
     * Unlike the other fields, source carries no serialization annotations.
     */
    private String source;

    @Expose
    @SerializedName("240p")
    private String p240;

    @Expose
    @SerializedName("1080p")
    private String p1080;

    @Expose
    @SerializedName("360p")
    private String p360;

    @Expose
    @SerializedName("720p")
    private String p720;

    @Expose
    @SerializedName("8k")
    private String k8;

    /**
     * @return The k4
     */
    public String getK4() {
        return k4;
    }

    /**
     * @return The k2
     */
    public String getK2() {
        return k2;
    }

    /**
     * @return The p480
     */
    public String getP480() {
        return p480;
    }

    /**
     * @return The source
     */
    public String getSource() {
        return source;
    }

    /**
     * @return The p240
     */
    public String getP240() {
        return p240;
    }

    /**
     * @return The p1080
     */
    public String getP1080() {
        return p1080;
    }

    /**
     * @return The p360
     */
    public String getP360() {
        return p360;
    }

    /**
     * @return The p720
     */
    public String getP720() {
        return p720;
    }

    /**
     * @return The k8
     */
    public String getK8() {
        return k8;
    }

    /**
     * @param k4 The 4k
     */
    public void setK4(String k4) {
        this.k4 = k4;
    }

    /**
     * @param k2 The 2k
     */
    public void setK2(String k2) {
        this.k2 = k2;
    }

    /**
     * @param p480 The 480p
     */
    public void setP480(String p480) {
        this.p480 = p480;
    }

    /**
     * @param source The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @param p240 The 240p
     */
    public void setP240(String p240) {
        this.p240 = p240;
    }

    /**
     * @param p1080 The 1080p
     */
    public void setP1080(String p1080) {
        this.p1080 = p1080;
    }

    /**
     * @param p360 The 360p
     */
    public void setP360(String p360) {
        this.p360 = p360;
    }

    /**
     * @param p720 The 720p
     */
    public void setP720(String p720) {
        this.p720 = p720;
    }

    /**
     * @param k8 The 8k
     */
    public void setK8(String k8) {
        this.k8 = k8;
    }

    @Override
    public String toString() {
        // Prints field names such as k4 and p480, not the serialized keys, under the label
        // "Videos".
        return "Videos{" +
                "k4='" + k4 + '\'' +
                ", k2='" + k2 + '\'' +
                ", p480='" + p480 + '\'' +
                ", source='" + source + '\'' +
                ", p240='" + p240 + '\'' +
                ", p1080='" + p1080 + '\'' +
                ", p360='" + p360 + '\'' +
                ", p720='" + p720 + '\'' +
                ", k8='" + k8 + '\'' +
                '}';
    }
}
