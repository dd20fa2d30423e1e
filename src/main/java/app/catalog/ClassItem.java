/*
 * Holds one class name that Gson reads from the "name" key; implementing Serializable lets Java
 * object streams write it out.
 */
package app.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One class in a class plan.
 */
public class ClassItem implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
