package app.offers;

import dg.a_2;
import dg.c_2;
import java.util.List;

/**
 * Either list may be null when not set; getters return the stored list itself, not a copy.
 */
public class OffersResponse {
    @a_2
    @c_2("offers")
    private List<CourseOffer> offers;
    @a_2
    @c_2("testimonials")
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
