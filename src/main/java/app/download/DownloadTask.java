package app.download;

/**
 * One download a PageLoader runs.
 */
public class DownloadTask {
}
