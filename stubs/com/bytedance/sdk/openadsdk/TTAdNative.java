package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (CSJ) SDK's ad loader; the code loads nothing through it. */
public interface TTAdNative {
}
