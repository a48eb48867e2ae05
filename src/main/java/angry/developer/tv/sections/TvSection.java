/*
 * Names three TV sections: list, search and favorites.
 */
package angry.developer.tv.sections;

public enum TvSection {
    TV_LIST,
    TV_SEARCH,
    FAVORITES
}
