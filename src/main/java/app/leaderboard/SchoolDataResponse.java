/*
 * Gson data model wrapping the school_data JSON array as a List of School, null when the key is
 * absent.
 */
package app.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchoolDataResponse {

    @SerializedName("school_data")
    @Expose
    private List<School> schoolData = null;

    /**
     * @return the schoolData
     */
    public List<School> getSchoolData() {
        return schoolData;
    }

    /**
     * @param schoolData the schoolData to set
     */
    public void setSchoolData(List<School> schoolData) {
        this.schoolData = schoolData;
    }

    /**
     * Concatenates the list's own toString, so the output shows each element's toString and prints
     * null when the list is unset.
     */
    @Override
    public String toString() {
        return "SchoolData{" +
                "school_data = '" + schoolData + '\'' +
                "}";
    }
}
