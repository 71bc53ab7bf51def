package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetVideoCardParams (the code only passes it through). */
public class DPWidgetVideoCardParams {
}
