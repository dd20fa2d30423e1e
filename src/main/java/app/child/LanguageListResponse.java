/*
 * Groups three lists of Language items from one reply, under the keys languages, learning_mediums
 * and phonetics_medium; each list is null when its key is missing.
 */
package app.child;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The language lists offered for the child.
 */
public class LanguageListResponse {

    @SerializedName("languages")
    @Expose
    private List<Language> languages;

    /**
     * Camel-case field mapped from a snake-case key; its neighbours keep the key spelling as their
     * field names.
     */
    @SerializedName("learning_mediums")
    @Expose
    private List<Language> learningMediums;

    @SerializedName("phonetics_medium")
    @Expose
    private List<Language> phonetics_medium;

    public List<Language> getLanguages() {
        return languages;
    }

    public List<Language> getLearningMediums() {
        return learningMediums;
    }

    public List<Language> getPhonetics_medium() {
        return phonetics_medium;
    }
}
