/*
 * Stand-in for the voice-read SDK's advert type codes (not in the first commit): the form-entry types,
 * whose bar opens a form (the app's onAdVideoBarClick) instead of an app download.
 */
package speech.sdk.core.config;

import java.util.Arrays;
import java.util.List;

public class AdTypeConfig {

    public static final List<String> FORM_ENTRY_TYPES = Arrays.asList("3", "8");
}
