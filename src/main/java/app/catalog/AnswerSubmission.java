/*
 * Holds one answer event for a question: who answered, what was picked, whether it was right, plus
 * the section and book context and client version flags. It is a plain bean with public getters
 * and setters and no annotations, so any reflective mapper keys each value by its declared
 * snake_case field name. Nothing here validates or links the fields, and callers may fill them in
 * any order.
 */
package app.catalog;

public class AnswerSubmission {

    private String book_name;
    /**
     * This Boolean wrapper and the ones below default to null rather than false, so unboxing an
     * unset value into a boolean throws NullPointerException.
     */
    private Boolean gift_api_version;
    private String subcategory_id;
    private String id;
    /**
     * Stores the picked answer as text, exactly as set. Nothing in this class compares it with the
     * right answer, so is_correct has to be set on its own.
     */
    private String answer_selected;
    private String section;
    private String child_learning_medium;
    private String child_id;
    private String question_id;
    private Boolean is_correct;
    private String app_version;

    private Boolean is_first_time;
    /**
     * A primitive int, unlike the Boolean fields, cannot be null, so an unset score reads as 0.
     */
    private int total_child_score;

    public Boolean getIs_first_time() {
        return is_first_time;
    }
    public int getTotal_child_score() {
        return total_child_score;
    }
    public void setTotal_child_score(int total_child_score) {
        this.total_child_score = total_child_score;
    }
    public void setIs_first_time(Boolean is_first_time) {
        this.is_first_time = is_first_time;
    }

    private Boolean section_completed;

    public String getBook_name ()
    {
        return book_name;
    }

    public void setBook_name (String book_name)
    {
        this.book_name = book_name;
    }

    public Boolean getGift_api_version ()
    {
        return gift_api_version;
    }

    public void setGift_api_version (Boolean gift_api_version)
    {
        this.gift_api_version = gift_api_version;
    }

    public String getSubcategory_id ()
    {
        return subcategory_id;
    }

    public void setSubcategory_id (String subcategory_id)
    {
        this.subcategory_id = subcategory_id;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getAnswer_selected ()
    {
        return answer_selected;
    }

    public void setAnswer_selected (String answer_selected)
    {
        this.answer_selected = answer_selected;
    }

	public String getSection ()
    {
        return section;
    }

    public void setSection (String section)
    {
        this.section = section;
    }

    public String getChild_learning_medium ()
    {
        return child_learning_medium;
    }

    public void setChild_learning_medium (String child_learning_medium)
    {
        this.child_learning_medium = child_learning_medium;
    }

    public String getChild_id ()
    {
        return child_id;
    }

    public void setChild_id (String child_id)
    {
        this.child_id = child_id;
    }

    public String getQuestion_id ()
    {
        return question_id;
    }

    public void setQuestion_id (String question_id)
    {
        this.question_id = question_id;
    }

    public Boolean getIs_correct ()
    {
        return is_correct;
    }

    public void setIs_correct (Boolean is_correct)
    {
        this.is_correct = is_correct;
    }

    public String getApp_version ()
    {
        return app_version;
    }

    public void setApp_version (String app_version)
    {
        this.app_version = app_version;
    }

    public Boolean getSection_completed ()
    {
        return section_completed;
    }

    public void setSection_completed (Boolean section_completed)
    {
        this.section_completed = section_completed;
    }

    @Override
    public String toString()
    {
        // The text starts with the fixed label ClassPojo and shows only the subcategory, child,
        // correctness, question and answer. Section, book, versions, flags and score are not
        // printed.
        return "ClassPojo [subcategory_id = "+subcategory_id+",  child_id = "+child_id+", is_correct = "+is_correct+", question_id = "+question_id+", answer_selected = "+answer_selected+"]";
    }
}
