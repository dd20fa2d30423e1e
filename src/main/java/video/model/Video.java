package video.model;

/**
 * Flat holder whose values are all kept as String, including plays, file sizes, width and height.
 * Nothing is parsed or checked, and any field may be null.
 */
public class Video {

    private String progress;

    private String source_video_file_size;

    private String selected_poster_frame_number;

    private String state;

    private String plays;

    private String hide_on_site;

    private String allowed_domains;

    private String password;

    private String hd_video_file_size;

    private String id;

    private String title;

    /**
     * height and width are strings; callers must parse them before any arithmetic and must handle
     * null.
     */
    private String height;

    private String download_source;

    private String description;

    private String player_social_sharing;

    private String download_sd;

    private String created_at;

    private String sd_video_file_size;

    private String security_token;

    /**
     * tags is the only array field, and setTags and getTags pass the same array through without
     * copying.
     */
    private String[] tags;

    private String width;

    private String privacy;

    private String allowed_ips;

    /**
     * assets stays null unless set, so callers reach its fields only through a null check.
     */
    private VideoAssets assets;

    /**
     * duration, like the file sizes, is kept exactly as set, with no unit conversion.
     */
    private String duration;

    private String requires_signed_embeds;

    private String updated_at;

    private String download_hd;

    private String player_embed_sharing;

    private String embed_code;

    private String embedded_url;

    private String require_email;

    /**
     * @return The progress
     */
    public String getProgress() {
        return progress;
    }

    /**
     * @return The source_video_file_size
     */
    public String getSource_video_file_size() {
        return source_video_file_size;
    }

    /**
     * @return The selected_poster_frame_number
     */
    public String getSelected_poster_frame_number() {
        return selected_poster_frame_number;
    }

    /**
     * @return The state
     */
    public String getState() {
        return state;
    }

    /**
     * @return The plays
     */
    public String getPlays() {
        return plays;
    }

    /**
     * @return The hide_on_site
     */
    public String getHide_on_site() {
        return hide_on_site;
    }

    /**
     * @return The allowed_domains
     */
    public String getAllowed_domains() {
        return allowed_domains;
    }

    /**
     * @return The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return The hd_video_file_size
     */
    public String getHd_video_file_size() {
        return hd_video_file_size;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The height
     */
    public String getHeight() {
        return height;
    }

    /**
     * @return The download_source
     */
    public String getDownload_source() {
        return download_source;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The player_social_sharing
     */
    public String getPlayer_social_sharing() {
        return player_social_sharing;
    }

    /**
     * @return The download_sd
     */
    public String getDownload_sd() {
        return download_sd;
    }

    /**
     * @return The created_at
     */
    public String getCreated_at() {
        return created_at;
    }

    /**
     * @return The sd_video_file_size
     */
    public String getSd_video_file_size() {
        return sd_video_file_size;
    }

    /**
     * @return The security_token
     */
    public String getSecurity_token() {
        return security_token;
    }

    /**
     * @return The tags
     */
    public String[] getTags() {
        return tags;
    }

    /**
     * @return The width
     */
    public String getWidth() {
        return width;
    }

    /**
     * @return The privacy
     */
    public String getPrivacy() {
        return privacy;
    }

    /**
     * @return The allowed_ips
     */
    public String getAllowed_ips() {
        return allowed_ips;
    }

    /**
     * @return The assets
     */
    public VideoAssets getAssets() {
        return assets;
    }

    /**
     * @return The duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @return The requires_signed_embeds
     */
    public String getRequires_signed_embeds() {
        return requires_signed_embeds;
    }

    /**
     * @return The updated_at
     */
    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * @return The download_hd
     */
    public String getDownload_hd() {
        return download_hd;
    }

    /**
     * @return The player_embed_sharing
     */
    public String getPlayer_embed_sharing() {
        return player_embed_sharing;
    }

    /**
     * @return The embed_code
     */
    public String getEmbed_code() {
        return embed_code;
    }

    /**
     * @return The embedded_url
     */
    public String getEmbedded_url() {
        return embedded_url;
    }

    /**
     * @return The require_email
     */
    public String getRequire_email() {
        return require_email;
    }

    /**
     * @param progress The progress
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * @param source_video_file_size The source_video_file_size
     */
    public void setSource_video_file_size(String source_video_file_size) {
        this.source_video_file_size = source_video_file_size;
    }

    /**
     * @param selected_poster_frame_number The selected_poster_frame_number
     */
    public void setSelected_poster_frame_number(String selected_poster_frame_number) {
        this.selected_poster_frame_number = selected_poster_frame_number;
    }

    /**
     * @param state The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @param plays The plays
     */
    public void setPlays(String plays) {
        this.plays = plays;
    }

    /**
     * @param hide_on_site The hide_on_site
     */
    public void setHide_on_site(String hide_on_site) {
        this.hide_on_site = hide_on_site;
    }

    /**
     * @param allowed_domains The allowed_domains
     */
    public void setAllowed_domains(String allowed_domains) {
        this.allowed_domains = allowed_domains;
    }

    /**
     * @param password The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param hd_video_file_size The hd_video_file_size
     */
    public void setHd_video_file_size(String hd_video_file_size) {
        this.hd_video_file_size = hd_video_file_size;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param height The height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @param download_source The download_source
     */
    public void setDownload_source(String download_source) {
        this.download_source = download_source;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param player_social_sharing The player_social_sharing
     */
    public void setPlayer_social_sharing(String player_social_sharing) {
        this.player_social_sharing = player_social_sharing;
    }

    /**
     * @param download_sd The download_sd
     */
    public void setDownload_sd(String download_sd) {
        this.download_sd = download_sd;
    }

    /**
     * @param created_at The created_at
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * @param sd_video_file_size The sd_video_file_size
     */
    public void setSd_video_file_size(String sd_video_file_size) {
        this.sd_video_file_size = sd_video_file_size;
    }

    /**
     * @param security_token The security_token
     */
    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }

    /**
     * @param tags The tags
     */
    public void setTags(String[] tags) {
        // Stores the caller's array itself, so later changes to that array are visible here.
        this.tags = tags;
    }

    /**
     * @param width The width
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * @param privacy The privacy
     */
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * @param allowed_ips The allowed_ips
     */
    public void setAllowed_ips(String allowed_ips) {
        this.allowed_ips = allowed_ips;
    }

    /**
     * @param assets The assets
     */
    public void setAssets(VideoAssets assets) {
        this.assets = assets;
    }

    /**
     * @param duration The duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * @param requires_signed_embeds The requires_signed_embeds
     */
    public void setRequires_signed_embeds(String requires_signed_embeds) {
        this.requires_signed_embeds = requires_signed_embeds;
    }

    /**
     * @param updated_at The updated_at
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * @param download_hd The download_hd
     */
    public void setDownload_hd(String download_hd) {
        this.download_hd = download_hd;
    }

    /**
     * @param player_embed_sharing The player_embed_sharing
     */
    public void setPlayer_embed_sharing(String player_embed_sharing) {
        this.player_embed_sharing = player_embed_sharing;
    }

    /**
     * @param embed_code The embed_code
     */
    public void setEmbed_code(String embed_code) {
        this.embed_code = embed_code;
    }

    /**
     * @param embedded_url The embedded_url
     */
    public void setEmbedded_url(String embedded_url) {
        this.embedded_url = embedded_url;
    }

    /**
     * @param require_email The require_email
     */
    public void setRequire_email(String require_email) {
        this.require_email = require_email;
    }

    @Override
    public String toString() {
        // Every field is printed, with assets through its own toString. tags appears as an array
        // identity, not its elements.
        return "ClassPojo [progress = " + progress + ", source_video_file_size = " + source_video_file_size + ", selected_poster_frame_number = " + selected_poster_frame_number + ", state = " + state + ", plays = " + plays + ", hide_on_site = " + hide_on_site + ", allowed_domains = " + allowed_domains + ", password = " + password + ", hd_video_file_size = " + hd_video_file_size + ", id = " + id + ", title = " + title + ", height = " + height + ", download_source = " + download_source + ", description = " + description + ", player_social_sharing = " + player_social_sharing + ", download_sd = " + download_sd + ", created_at = " + created_at + ", sd_video_file_size = " + sd_video_file_size + ", security_token = " + security_token + ", tags = " + tags + ", width = " + width + ", privacy = " + privacy + ", allowed_ips = " + allowed_ips + ", assets = " + assets + ", duration = " + duration + ", requires_signed_embeds = " + requires_signed_embeds + ", updated_at = " + updated_at + ", download_hd = " + download_hd + ", player_embed_sharing = " + player_embed_sharing + ", embed_code = " + embed_code + ", embedded_url = " + embedded_url + ", require_email = " + require_email + "]";
    }
}
