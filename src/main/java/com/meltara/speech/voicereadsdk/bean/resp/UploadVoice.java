package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * An answer of the voice-read ad server (AdApi); read through its type only.
 */
public class UploadVoice {
}
