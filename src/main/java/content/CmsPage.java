/*
 * Gson model holding four text fields read from the JSON keys "terms", "faqs", "aboutus" and
 * "cirruculum". Each field is null until that key is present or its setter is called.
 */
package content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CmsPage {

    @SerializedName("terms")
    @Expose
    private String terms;
    @SerializedName("faqs")
    @Expose
    private String faqs;
    @SerializedName("aboutus")
    @Expose
    private String aboutus;
    /**
     * The key must match the incoming JSON exactly as spelled, so changing it here without
     * changing the data leaves the field null.
     */
    @SerializedName("cirruculum")
    @Expose
    private String cirruculum;

    public String getAboutus() {
        return aboutus;
    }

    public String getCirruculum() {
        return cirruculum;
    }

    public String getFaqs() {
        return faqs;
    }

    public String getTerms() {
        return terms;
    }

    public void setAboutus(String aboutus) {
        this.aboutus = aboutus;
    }

    public void setCirruculum(String cirruculum) {
        this.cirruculum = cirruculum;
    }

    public void setFaqs(String faqs) {
        this.faqs = faqs;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

}
