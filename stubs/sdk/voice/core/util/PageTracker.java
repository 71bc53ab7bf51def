/*
 * Stand-in for the voice-read SDK's page tracking (not in the first commit): one page-view event with
 * the ad's type and task type.
 */
package sdk.voice.core.util;

import java.util.HashMap;
import java.util.Map;

import speech.sdk.core.report.EventReporter;

public class PageTracker {

    public static void trackPage(String advertType, String taskType, String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("advertType", advertType);
        params.put("taskType", taskType);
        params.put("page", page);
        EventReporter.report("page_view", params);
    }
}
