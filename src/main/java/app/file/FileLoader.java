package app.file;

import app.context.AppContext;

/**
 * Loads a page's files for the context it was built with.
 */
public class FileLoader {

    public final AppContext context;

    public FileLoader(AppContext context) {
        this.context = context;
    }
}
