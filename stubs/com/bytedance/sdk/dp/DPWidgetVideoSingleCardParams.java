package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetVideoSingleCardParams (the code only passes it through). */
public class DPWidgetVideoSingleCardParams {
}
