/*
 * Top-level Gson shape holding CourseOffer items under "offers" and ReviewPopupItem items under
 * "testimonials". Either list is null when its key is absent, and the getters and setters pass the
 * list references through unchanged.
 */
package app.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OffersResponse {
    @Expose
    @SerializedName("offers")
    private List<CourseOffer> offers;
    @Expose
    @SerializedName("testimonials")
    private List<ReviewPopupItem> testimonials;

    public List<CourseOffer> getOffers() {
        return this.offers;
    }

    public List<ReviewPopupItem> getTestimonials() {
        return this.testimonials;
    }

    public void setOffers(List<CourseOffer> offers) {
        this.offers = offers;
    }

    public void setTestimonials(List<ReviewPopupItem> testimonials) {
        this.testimonials = testimonials;
    }
}
