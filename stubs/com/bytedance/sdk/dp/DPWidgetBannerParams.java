package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetBannerParams (the code only passes it through). */
public class DPWidgetBannerParams {
}
