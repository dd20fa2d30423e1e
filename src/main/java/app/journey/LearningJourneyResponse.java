/*
 * Reads the "child_learning_journey_data" array into LearningJourney steps in the server's order;
 * the getter returns null when the key is missing.
 */
package app.journey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The learning journey.
 */
public class LearningJourneyResponse {

    @SerializedName("child_learning_journey_data")
    @Expose
    private List<LearningJourney> childLearningJourneyData;

    public List<LearningJourney> getChildLearningJourneyData() {
        return childLearningJourneyData;
    }
}
