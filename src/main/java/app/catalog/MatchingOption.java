package app.catalog;

/**
 * One option of a matching question. The app reads none of its fields.
 */
public class MatchingOption {
}
