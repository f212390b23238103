package unnamed;

/**
 * An item of content; ValueMapper's variant 0 keeps a value only when it is one.
 */
public class ContentItem {
}
