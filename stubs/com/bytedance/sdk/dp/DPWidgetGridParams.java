package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetGridParams (the code only passes it through). */
public class DPWidgetGridParams {
}
