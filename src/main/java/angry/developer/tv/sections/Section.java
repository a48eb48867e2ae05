package angry.developer.tv.sections;

public enum Section {
    TV_LIST,
    TV_SEARCH,
    FAVORITES
}
