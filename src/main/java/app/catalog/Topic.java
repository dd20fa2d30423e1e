/*
 * Mutable holder for one entry of the CatalogResponse Topics array; each accessor only reads or
 * writes its own field. It mirrors Category but lacks bucket, category_sid, override,
 * is_subcategory and the per-category and phonetic-bundle price fields, so code moving data
 * between the two must skip those. No Gson annotations are present, so field names are the
 * case-sensitive input keys, and most values, counts and prices included, are strings the caller
 * parses.
 */
package app.catalog;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {
    /**
     * Getter and setter hand over the list itself, not a copy, so changes through either reference
     * are shared.
     */
    private List<String> all_objects;

    private String api_hint_count;

    private String api_time;

    private String card_details;

    private String class_mkt_text;

    private String display_name;

    /**
     * Primitive, so absent input leaves it false; read it through isIs_locked, the one boolean
     * getter here with an is prefix.
     */
    private boolean is_locked;

    private String total_api_hint_count;

    /**
     * Identifier strings id and sid are stored independently; nothing checks that they agree or
     * are set.
     */
    private String id;

    private String image;

    /**
     * Completion state as text, not boolean, so checks compare strings and a null is possible.
     */
    private String is_completed;

    /**
     * Expected key is is_Selected with a capital S, as Gson matches names exactly; starts false
     * like is_popular below.
     */
    private boolean is_Selected = false;

    private boolean is_popular = false;

    private String level;

    private String name;

    /**
     * Question total as text; adding it to a number concatenates, so 3 + "10" yields "310" until
     * it is parsed with Integer.parseInt, which throws on empty or non-numeric text.
     */
    private String total_questions;

    /**
     * Primitive boolean like is_locked, so an absent key reads as false rather than null.
     */
    private boolean payment_show;

    private String percentage_discount;

    /**
     * Price strings compare as text, so "90".compareTo("120") is positive; parse before ordering
     * or arithmetic.
     */
    private String price_cut;

    private String price_cut_text;

    private String price;

    private String price_text;

    private String purchase_text;

    /**
     * The English and Hindi search names are separate strings with no fallback between them;
     * either is null when its key is absent.
     */
    private String search_name_hindi;

    private String sid;

    /**
     * Bound per topic, independent of the lock_vo on CatalogResponse; nothing here relates the
     * two.
     */
    private String lock_vo;

    private String vo;

    private String video_url;

    private String gif_card;

    private String replay_count;

    private String gif_url;

    private String search_name_english;

    /**
     * Starts at 0 so a new instance unboxes without NullPointerException; passing null to
     * setSection_completed_count brings that exception back on unboxing.
     */
    private Integer section_completed_count = 0;

    public List<String> getAll_objects() {
        return all_objects;
    }

    public String getApi_hint_count() {
        return api_hint_count;
    }

    public String getApi_time() {
        return api_time;
    }

    public String getCard_details() {
        return card_details;
    }

    public String getClass_mkt_text() {
        return class_mkt_text;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getGif_card() {
        return gif_card;
    }

    public String getGif_url() {
        return gif_url;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public boolean getIs_Selected() {
        return is_Selected;
    }

    public String getIs_completed() {
        return is_completed;
    }

    public boolean getIs_popular() {
        return is_popular;
    }

    public String getLevel() {
        return level;
    }

    public String getLock_vo() {
        return lock_vo;
    }

    public String getName() {
        return name;
    }

    public boolean getPayment_show() {
        return payment_show;
    }

    public String getPercentage_discount() {
        return percentage_discount;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_cut() {
        return price_cut;
    }

    public String getPrice_cut_text() {
        return price_cut_text;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getPurchase_text() {
        return purchase_text;
    }

    public String getReplay_count() {
        return replay_count;
    }

    public String getSearch_name_english() {
        return search_name_english;
    }

    public String getSearch_name_hindi() {
        return search_name_hindi;
    }

    public Integer getSection_completed_count() {
        return section_completed_count;
    }

    public String getSid() {
        return sid;
    }

    public String getTotal_api_hint_count() {
        return total_api_hint_count;
    }

    public String getTotal_questions() {
        return total_questions;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVo() {
        return vo;
    }

    public boolean isIs_locked() {
        return is_locked;
    }

    /**
     * Stores the caller's list reference; a caller that later clears its list also empties this
     * one.
     */
    public void setAll_objects(List<String> all_objects) {
        this.all_objects = all_objects;
    }

    public void setApi_hint_count(String api_hint_count) {
        this.api_hint_count = api_hint_count;
    }

    public void setApi_time(String api_time) {
        this.api_time = api_time;
    }

    public void setCard_details(String card_details) {
        this.card_details = card_details;
    }

    public void setClass_mkt_text(String class_mkt_text) {
        this.class_mkt_text = class_mkt_text;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setGif_card(String gif_card) {
        this.gif_card = gif_card;
    }

    public void setGif_url(String gif_url) {
        this.gif_url = gif_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_Selected(boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    public void setIs_completed(String is_completed) {
        this.is_completed = is_completed;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public void setIs_popular(boolean is_popular) {
        this.is_popular = is_popular;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLock_vo(String lock_vo) {
        this.lock_vo = lock_vo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayment_show(boolean payment_show) {
        this.payment_show = payment_show;
    }

    public void setPercentage_discount(String percentage_discount) {
        this.percentage_discount = percentage_discount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_cut(String price_cut) {
        this.price_cut = price_cut;
    }

    public void setPrice_cut_text(String price_cut_text) {
        this.price_cut_text = price_cut_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setPurchase_text(String purchase_text) {
        this.purchase_text = purchase_text;
    }

    public void setReplay_count(String replay_count) {
        this.replay_count = replay_count;
    }

    public void setSearch_name_english(String search_name_english) {
        this.search_name_english = search_name_english;
    }

    public void setSearch_name_hindi(String search_name_hindi) {
        this.search_name_hindi = search_name_hindi;
    }

    public void setSection_completed_count(Integer section_completed_count) {
        this.section_completed_count = section_completed_count;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTotal_api_hint_count(String total_api_hint_count) {
        this.total_api_hint_count = total_api_hint_count;
    }

    public void setTotal_questions(String total_questions) {
        this.total_questions = total_questions;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVo(String vo) {
        this.vo = vo;
    }

    @Override
    public String toString() {
        // Prints only id, name and image, leaving out price and lock fields.
        return "ClassPojo [id = " + id + ", name = " + name + ", image = " + image + "]";
    }
}
