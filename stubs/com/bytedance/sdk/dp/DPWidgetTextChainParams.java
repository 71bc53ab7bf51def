package com.bytedance.sdk.dp;

/** Stand-in for the Pangle content SDK's DPWidgetTextChainParams (the code only passes it through). */
public class DPWidgetTextChainParams {
}
