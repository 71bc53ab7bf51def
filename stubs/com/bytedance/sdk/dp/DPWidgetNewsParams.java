package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetNewsParams (the code only passes it through). */
public class DPWidgetNewsParams {
}
