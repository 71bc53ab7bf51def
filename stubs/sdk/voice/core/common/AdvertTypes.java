/*
 * Stand-in for the voice-read SDK's advert type codes (not in the first commit): the app-download
 * types, whose reward is reported as such and whose pages show the app's icon and name.
 */
package sdk.voice.core.common;

import java.util.Arrays;
import java.util.List;

public class AdvertTypes {

    public static final List<String> APP_TYPES = Arrays.asList("7", "11");
}
