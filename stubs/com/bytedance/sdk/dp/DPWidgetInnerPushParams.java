package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetInnerPushParams (the code only passes it through). */
public class DPWidgetInnerPushParams {
}
