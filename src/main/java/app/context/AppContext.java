package app.context;

/**
 * The application-level context the page and file loaders are built from.
 */
public class AppContext {
}
