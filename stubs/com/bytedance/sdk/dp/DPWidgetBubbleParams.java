package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetBubbleParams (the code only passes it through). */
public class DPWidgetBubbleParams {
}
