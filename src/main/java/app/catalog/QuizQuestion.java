/*
 * Describes one quiz question: its text, image, sounds, answer and feedback strings, a question
 * type with plain or matching options, video and speech fields, and a correctness flag. Only
 * questionType, options and matchingOptions carry @SerializedName and @Expose. The rest rely on
 * their declared names, so renaming one of them changes the key it maps to. If the Gson instance
 * skips fields without @Expose, only those three are filled.
 */
package app.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizQuestion{
		/**
		 * Unannotated fields are read by Gson from keys spelled exactly like the field names, such
		 * as sound_english1.
		 */
		private String age_group;
		private String image;
		private String id;
		private String objectvo;
		private String question_second;
		private String sound_english;
		private String logo_placement;
		private String sound_english1;
		private String rightanswervo;
		private String answer;
		private String wronganswervo;
		private String object_info_vo;
		private String question;
        private String new_url;

	/**
	 * Kept as a free-form string. Nothing here ties its value to whether options or
	 * matchingOptions is filled.
	 */
	@SerializedName("question_type")
	@Expose
	private String questionType;
	/**
	 * Both lists start null, so a question with no options or matching options returns null from
	 * its getter, not an empty list.
	 */
	@SerializedName("options")
	@Expose
	private List<String> options = null;
	@SerializedName("matching_options")
	@Expose
	private List<MatchingOption> matchingOptions = null;
	/**
	 * Like the first group, video_embed_code and speak_vo have no annotations and bind by field
	 * name.
	 */
	private String video_embed_code;

		private String speak_vo;


		public String getVideo_embed_code() {
			return video_embed_code;
		}

		public void setVideo_embed_code(String video_embed_code) {
			this.video_embed_code = video_embed_code;
		}

		/**
		 * A Boolean wrapper that is null until set, so code unboxing it must handle the unset
		 * case.
		 */
		private Boolean is_correct;


	public String getAge_group ()
		{
			return age_group;
		}

		public void setAge_group (String age_group)
		{
			this.age_group = age_group;
		}

		public String getImage ()
		{
			return image;
		}

		public void setImage (String image)
		{
			this.image = image;
		}

		public String getId ()
		{
			return id;
		}

		public void setId (String id)
		{
			this.id = id;
		}

		public String getObjectvo ()
		{
			return objectvo;
		}

		public void setObjectvo (String objectvo)
		{
			this.objectvo = objectvo;
		}

		public String getQuestion_second ()
		{
			return question_second;
		}

		public void setQuestion_second (String question_second)
		{
			this.question_second = question_second;
		}

		public String getSound_english ()
		{
			return sound_english;
		}

		public void setSound_english (String sound_english)
		{
			this.sound_english = sound_english;
		}

		public String getLogo_placement ()
		{
			return logo_placement;
		}

		public void setLogo_placement (String logo_placement)
		{
			this.logo_placement = logo_placement;
		}

		public String getSound_english1 ()
		{
			return sound_english1;
		}

		public void setSound_english1 (String sound_english1)
		{
			this.sound_english1 = sound_english1;
		}

		public String getRightanswervo ()
		{
			return rightanswervo;
		}

		public void setRightanswervo (String rightanswervo)
		{
			this.rightanswervo = rightanswervo;
		}

		public String getAnswer ()
		{
			return answer;
		}

		public void setAnswer (String answer)
		{
			this.answer = answer;
		}

		public String getWronganswervo ()
		{
			return wronganswervo;
		}

		public void setWronganswervo (String wronganswervo)
		{
			this.wronganswervo = wronganswervo;
		}

		public String getObject_info_vo ()
		{
			return object_info_vo;
		}

		public void setObject_info_vo (String object_info_vo)
		{
			this.object_info_vo = object_info_vo;
		}

		public String getQuestion ()
		{
			return question;
		}

		public void setQuestion (String question)
		{
			this.question = question;
		}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}

	public List<MatchingOption> getMatchingOptions() {
		return matchingOptions;
	}

	public void setMatchingOptions(List<MatchingOption> matchingOptions) {
		this.matchingOptions = matchingOptions;
	}

	public String getNew_url() {
		return new_url;
	}

	public void setNew_url(String new_url) {
		this.new_url = new_url;
	}

	public Boolean getIs_correct() {
		return is_correct;
	}

	public void setIs_correct(Boolean is_correct) {
		this.is_correct = is_correct;
	}

	/**
	 * Prints a fixed ClassPojo label and a subset of fields. Question type, options, video and
	 * speech fields are not shown.
	 */
	@Override
		public String toString()
		{
			return "ClassPojo [id = "+id+", answer = "+answer+", image = "+image+", rightanswervo = "+rightanswervo+", wronganswervo = "+wronganswervo+", image = "+image+", objectvo = "+objectvo+", sound_english1 = "+sound_english1+", question = "+question+"]";
		}

	public String getSpeak_vo() {
		return speak_vo;
	}

	public void setSpeak_vo(String speak_vo) {
		this.speak_vo = speak_vo;
	}
}
