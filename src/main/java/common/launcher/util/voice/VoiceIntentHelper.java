package common.launcher.util.voice;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Builds the intent that starts the Google app's voice search.
 */
public class VoiceIntentHelper {

    public static Intent createVoiceIntent(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
        intent.setPackage("com.google.android.googlequicksearchbox");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
