/*
 * Holds one profile record as received in JSON: identifiers, creation, update and last-interaction
 * times kept as strings, platform and installation lists, and a name, description and status. It
 * also holds references to a user and a chat window user. Several JSON keys begin with underscores
 * ("_id", "_user", "_chatWindowUser", "__v"). @SerializedName maps these onto plain Java names, so
 * the rest of the code never sees the underscores. Accessors only store and return values; none of
 * the time strings are parsed here.
 */
package com.rallelin.youhuu.modal.pojo.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UserProfile {
    /**
     * Both lists start as null, not empty, so a response without the key leaves them null.
     */
    @SerializedName("platforms")
    @Expose
    private List<String> platforms = null;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    /**
     * Installations are typed as List<Object>, so under Gson each element becomes the generic
     * structure Gson builds for that JSON value, such as a map for an object or a Double for a
     * number.
     */
    @SerializedName("installations")
    @Expose
    private List<Object> installations = null;
    /**
     * Mapped from "__v". The field is named version, but its accessors are getV and setV.
     */
    @SerializedName("__v")
    @Expose
    private Integer version;
    @SerializedName("profile")
    @Expose
    private String profile;
    @SerializedName("_user")
    @Expose
    private String user;
    @SerializedName("_chatWindowUser")
    @Expose
    private String chatWindowUser;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The annotation value must keep the spelling "lastIntractedAt" to match the JSON key. The
     * field name itself can change without affecting the mapping.
     */
    @SerializedName("lastIntractedAt")
    @Expose
    private String lastIntractedAt;

    public String getChatWindowUser() {
        return chatWindowUser;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public List<Object> getInstallations() {
        return installations;
    }

    public String getLastIntractedAt() {
        return lastIntractedAt;
    }

    public String getName() {
        return name;
    }

    public List<String> getPlatforms() {
        return platforms;
    }

    public String getProfile() {
        return profile;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUser() {
        return user;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getV() {
        return version;
    }

    public void setChatWindowUser(String chatWindowUser) {
        this.chatWindowUser = chatWindowUser;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallations(List<Object> installations) {
        this.installations = installations;
    }

    public void setLastIntractedAt(String lastIntractedAt) {
        this.lastIntractedAt = lastIntractedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatforms(List<String> platforms) {
        this.platforms = platforms;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setV(Integer version) {
        this.version = version;
    }
}
