/*
 * Mutable holder for one catalog entry, the element type of CatalogResponse subcategories and of
 * both HomeContent collections; every accessor only reads or writes its own field. It has no Gson
 * annotations, so field names are the input keys, matched case-sensitively. Counts and prices
 * arrive as text for callers to parse; only all_objects, the four boolean flags, is_subcategory
 * and section_completed_count are not String. Topic has the same shape minus nine fields: bucket,
 * category_sid, override, the two per-category and three phonetic-bundle price fields, and
 * is_subcategory.
 */
package app.catalog;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    /**
     * Getter and setter pass the list itself, so edits through either reference show up in this
     * object.
     */
    private List<String> all_objects;

    /**
     * Count kept as a String; Integer.parseInt on it throws NumberFormatException for empty or
     * non-numeric text, so check before parsing.
     */
    private String api_hint_count;

    private String api_time;

    private String bucket;

    private String card_details;

    /**
     * One of three identifier strings with id and sid; the class neither links nor validates them,
     * and Topic lacks this one.
     */
    private String category_sid;

    private String class_mkt_text;

    private String display_name;

    /**
     * Primitive, so a missing key leaves it false; its getter is isIs_locked while the other
     * boolean getters use the get prefix, which matters to anything that finds properties by bean
     * naming.
     */
    private boolean is_locked;

    private String total_api_hint_count;

    private String id;

    private String image;

    /**
     * Completion state held as text rather than a boolean, so tests must compare strings and allow
     * for null.
     */
    private String is_completed;

    /**
     * Capital S makes the expected key is_Selected; a key spelled is_selected would not bind
     * because Gson matches names exactly. The explicit false equals the primitive default.
     */
    private boolean is_Selected = false;

    private boolean is_popular = false;

    private String level;

    private String name;

    private String override;

    /**
     * Numeric text like "10" must be parsed before arithmetic with integer fields such as
     * section_completed_count; Java string concatenation turns 3 + "10" into "310".
     */
    private String total_questions;

    private boolean payment_show;

    /**
     * Price fields here and below, per-category and phonetic-bundle ones included, are all
     * strings; parse before comparing or adding, since string comparison orders "90" after "120".
     */
    private String per_category_price;

    private String price_cut;

    private String percentage_discount;

    private String price_cut_text;

    private String price;

    private String price_text;

    private String purchase_text;

    private String search_name_hindi;

    private String sid;

    /**
     * Bound separately per entry, apart from the lock_vo on CatalogResponse and HomeContent;
     * nothing here links the two.
     */
    private String lock_vo;

    private String vo;

    private String video_url;

    private String gif_card;

    /**
     * Boxed, so three states: true, false, or null when never set;
     * Boolean.TRUE.equals(getIs_subcategory()) avoids the unboxing NullPointerException.
     */
    private Boolean is_subcategory;

    private String replay_count;

    private String per_category_price_cut;

    private String phonetic_bundle_price;

    private String phonetic_bundle_price_cut;

    private String phonetic_bundle_sid;

    private String gif_url;

    /**
     * English and Hindi search names are independent strings; either may be null if its key is
     * absent.
     */
    private String search_name_english;

    /**
     * Initialised to 0 so a new instance unboxes without a NullPointerException; passing null to
     * the setter brings that risk back.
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

    public String getBucket() {
        return bucket;
    }

    public String getCard_details() {
        return card_details;
    }

    public String getCategory_sid() {
        return category_sid;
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

    public Boolean getIs_subcategory() {
        return is_subcategory;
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

    public String getOverride() {
        return override;
    }

    public boolean getPayment_show() {
        return payment_show;
    }

    public String getPer_category_price() {
        return per_category_price;
    }

    public String getPer_category_price_cut() {
        return per_category_price_cut;
    }

    public String getPercentage_discount() {
        return percentage_discount;
    }

    public String getPhonetic_bundle_price() {
        return phonetic_bundle_price;
    }

    public String getPhonetic_bundle_price_cut() {
        return phonetic_bundle_price_cut;
    }

    public String getPhonetic_bundle_sid() {
        return phonetic_bundle_sid;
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
     * Stores the caller's list itself, so later changes the caller makes to that list are seen
     * here.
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

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCard_details(String card_details) {
        this.card_details = card_details;
    }

    public void setCategory_sid(String category_sid) {
        this.category_sid = category_sid;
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

    public void setIs_subcategory(Boolean is_subcategory) {
        this.is_subcategory = is_subcategory;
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

    public void setOverride(String override) {
        this.override = override;
    }

    public void setPayment_show(boolean payment_show) {
        this.payment_show = payment_show;
    }

    public void setPer_category_price(String per_category_price) {
        this.per_category_price = per_category_price;
    }

    public void setPer_category_price_cut(String per_category_price_cut) {
        this.per_category_price_cut = per_category_price_cut;
    }

    public void setPercentage_discount(String percentage_discount) {
        this.percentage_discount = percentage_discount;
    }

    public void setPhonetic_bundle_price(String phonetic_bundle_price) {
        this.phonetic_bundle_price = phonetic_bundle_price;
    }

    public void setPhonetic_bundle_price_cut(String phonetic_bundle_price_cut) {
        this.phonetic_bundle_price_cut = phonetic_bundle_price_cut;
    }

    public void setPhonetic_bundle_sid(String phonetic_bundle_sid) {
        this.phonetic_bundle_sid = phonetic_bundle_sid;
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

    /**
     * Accepts null, which replaces the 0 default and makes later unboxing of
     * getSection_completed_count throw.
     */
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
        // Summary prints only id, name and image; prices, flags and lock fields are left out of
        // any log built from it.
        return "ClassPojo [id = " + id + ", name = " + name + ", image = " + image + "]";
    }
}
