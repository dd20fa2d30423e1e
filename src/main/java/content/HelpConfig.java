/*
 * Gson model with a list of strings under "assets" and a single string under "help_video_url".
 */
package content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelpConfig {

    /**
     * Null, not an empty list, when the key is missing, so callers must check it first.
     */
    @SerializedName("assets")
    @Expose
    private List<String> assets = null;
    @SerializedName("help_video_url")
    @Expose
    private String help_video_url;

    public List<String> getAssets() {
        return assets;
    }

    public String getHelp_video_url() {
        return help_video_url;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

    public void setHelp_video_url(String help_video_url) {
        this.help_video_url = help_video_url;
    }
}
