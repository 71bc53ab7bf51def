/*
 * Stand-in for the voice-read SDK's cache of the ad its events are about (not in the first commit):
 * the ad being shown, saved with the page state so events keep their logId after recreation.
 */
package internal.speech.sdk.report;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class ReportDataCache {

    public SingleAdDetailResult dependData;

    public static class Holder {
        public static final ReportDataCache INSTANCE = new ReportDataCache();
    }
}
