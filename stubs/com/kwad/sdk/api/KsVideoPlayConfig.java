package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's video play options (none are used). */
public class KsVideoPlayConfig {
}
